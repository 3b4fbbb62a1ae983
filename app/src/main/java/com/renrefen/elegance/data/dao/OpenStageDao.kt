/*
 * Room access to OpenStage records: read one by courseId, insert or update with replacement on
 * conflict, and clear the whole table.
 */
package com.renrefen.elegance.data.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.renrefen.elegance.data.model.OpenStage

@Dao
interface OpenStageDao {

    @Query("SELECT * FROM openstage WHERE :courseId = courseId ")
    fun get(courseId: Int): OpenStage?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(openStage: OpenStage)

    @Query("DELETE FROM openstage")
    fun delete()

    /**
     * Finds the existing row by the entity's primary key.
     */
    @Update(onConflict = OnConflictStrategy.REPLACE)
    fun update(openStage: OpenStage)
}
