/*
 * Holds the token table. getTokenSync returns the first row, or null when the table is empty, and
 * insertToken replaces on a key conflict.
 */
package com.renrefen.elegance.data.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.renrefen.elegance.data.model.Token

@Dao
interface TokenDao {

    @Query("DELETE FROM token")
    fun delete()

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertToken(token: Token)

    @Query("SELECT * FROM token")
    fun getTokenSync(): Token?

}
