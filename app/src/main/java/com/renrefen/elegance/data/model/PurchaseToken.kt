package com.renrefen.elegance.data.model

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Модель сохранённой покупки, которая хранится в БД.
 * Хранит токен покупки и id зачисления, для которого отправляется токен покупки.
 */
@Entity
class PurchaseToken(
        @PrimaryKey
        val token: String,
        val enrollmentId: Int
)
