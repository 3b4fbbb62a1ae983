/*
 * Room data access for cached articles: a LiveData list with the newest id first, a synchronous
 * lookup by id, and a bulk delete and insert. Insert overwrites any row that shares an id.
 */
package com.renrefen.elegance.data.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.renrefen.elegance.data.model.Article

@Dao
interface ArticleDao {

    @Query("SELECT * FROM article ORDER BY id DESC")
    fun getAll(): LiveData<List<Article>>

    @Query("SELECT * FROM article WHERE :articleId = id")
    fun findById(articleId: Int): Article?

    @Query("DELETE FROM article")
    fun delete()

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(articles: List<Article>)
}
