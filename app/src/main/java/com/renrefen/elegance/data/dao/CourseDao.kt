/*
 * Room access to the course table, with observable LiveData reads and synchronous reads over the
 * same data. It also offers a clear-all delete and a bulk insert that replaces rows with an
 * existing courseId.
 */
package com.renrefen.elegance.data.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.renrefen.elegance.data.model.Course

@Dao
interface CourseDao {

    @Query("SELECT * FROM course ORDER BY courseId DESC")
    fun getAll(): LiveData<List<Course>>

    @Query("SELECT * FROM course")
    fun getAllSync(): List<Course>?

    @Query("SELECT * FROM course WHERE :courseId = courseId")
    fun findById(courseId: Int): Course?

    @Query("SELECT * FROM course WHERE :courseId = courseId")
    fun findLiveDataById(courseId: Int): LiveData<Course>

    @Query("DELETE FROM course")
    fun delete()

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(courses: List<Course>)
}
