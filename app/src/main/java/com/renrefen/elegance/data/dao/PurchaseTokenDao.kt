/*
 * Stores purchase tokens in Room: list all, delete one by primary key, insert one. Insert uses the
 * default abort strategy, so a duplicate key fails.
 */
package com.renrefen.elegance.data.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import com.renrefen.elegance.data.model.PurchaseToken

@Dao
interface PurchaseTokenDao {

    @Query("SELECT * FROM purchasetoken")
    fun getAll(): List<PurchaseToken>?

    @Delete
    fun delete(purchaseToken: PurchaseToken)

    @Insert
    fun insert(purchaseToken: PurchaseToken)

}
