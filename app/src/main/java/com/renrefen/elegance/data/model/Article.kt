/*
 * Room entity for an article summary that Gson also fills from JSON through the serialized names.
 * The id is the primary key, so re-inserting an article with a known id through ArticleDao.insert
 * replaces it.
 */
package com.renrefen.elegance.data.model

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

@Entity
class Article(
        @Expose @SerializedName("id") @PrimaryKey val id: Int,
        @Expose @SerializedName("title") val title: String,
        @Expose @SerializedName("order") val order: Int,
        @Expose @SerializedName("is_free") val isFree: Boolean,
        @Expose @SerializedName("is_available") val isAvailable: Boolean,
        @Expose @SerializedName("subtitle") val subtitle: String) : Serializable {

    companion object {
        val TAG = Article::class.java.simpleName
        val ID_TAG = "article_id"
    }


}
