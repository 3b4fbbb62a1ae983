/*
 * Keeps the user record in Room, both as LiveData and as a synchronous read that returns null when
 * the table is empty. Inserts replace a row with the same key.
 */
package com.renrefen.elegance.data.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.renrefen.elegance.data.model.User

@Dao
interface UserDao {

    @Query("SELECT * FROM user")
    fun getUser(): LiveData<User>

    @Query("SELECT * FROM user")
    fun getUserSync(): User?

    @Query("DELETE FROM user")
    fun delete()

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertUser(user: User)

}
