/*
 * Room access to enrollments, which are keyed by id and looked up by courseId, with synchronous
 * and LiveData versions of most reads. A single-object query returns the first matching row when a
 * course has several enrollments.
 */
package com.renrefen.elegance.data.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.renrefen.elegance.data.model.Enrollment

@Dao
interface EnrollmentDao {

    @Query("SELECT * FROM enrollment WHERE :id = id")
    fun findById(id: Int): Enrollment?

    @Query("SELECT * FROM enrollment WHERE :courseId = courseId AND :isActive = isActive")
    fun findActiveEnrollmentLiveDataByCourseId(courseId: Int, isActive: Boolean): LiveData<Enrollment?>


    @Query("SELECT * FROM enrollment WHERE :courseId = courseId")
    fun findByCourseId(courseId: Int): Enrollment

    @Query("SELECT * FROM enrollment WHERE :courseId = courseId")
    fun findLiveDataByCourseId(courseId: Int): LiveData<Enrollment?>

    /**
     * Active enrollments come first, then unfinished before finished, then the newest id. Booleans
     * are stored as 1 and 0, so true sorts before false under DESC.
     */
    @Query("SELECT * FROM enrollment ORDER BY isActive DESC, isFinished ASC, id DESC")
    fun getAll(): LiveData<List<Enrollment>>


    @Query("SELECT * FROM enrollment")
    fun getAllSync(): List<Enrollment>?

    @Query("DELETE FROM enrollment")
    fun delete()

    /**
     * Returns the SQLite row id of the inserted or replacing row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(enrollment: Enrollment): Long

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(enrollments: List<Enrollment>)

    @Update(onConflict = OnConflictStrategy.REPLACE)
    fun update(enrollment: Enrollment)
}
