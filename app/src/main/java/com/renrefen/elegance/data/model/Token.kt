package com.renrefen.elegance.data.model

import androidx.room.Entity
import androidx.room.PrimaryKey

import java.io.Serializable

/**
 * Entity для БД, хранит токен доступа для текущего пользователя, чтобы использовать его при запросах.
 */
@Entity
class Token (var token: String? = null, @PrimaryKey var id: Int = 1) : Serializable {
    /**
     * With the default id, every Token shares primary key 1, so the table holds one such row.
     */
    companion object {
        val TAG = Token::class.java.simpleName
    }
}
