/*
 * Full article payload from JSON. It carries the ordered content blocks plus fields such as image
 * and isPublished that the Room Article entity does not store, and it is Serializable rather than
 * a database entity.
 */
package com.renrefen.elegance.data.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class ArticleData(@Expose @SerializedName("id") val id: Int,
                  @Expose @SerializedName("title") val title: String,
                  @Expose @SerializedName("order") val order: Int,
                  @Expose @SerializedName("blocks") val blocks: List<ArticleBlock>,
                  @Expose @SerializedName("subtitle") val subtitle: String,
                  @Expose @SerializedName("image") val image: String,
                  @Expose @SerializedName("is_free") val isFree: Boolean,
                  @Expose @SerializedName("is_published") val isPublished: Boolean) : Serializable{

    companion object {
        val TAG = ArticleData::class.java.simpleName
    }
}
