/*
 * Holds one content block of an article as parsed by Gson and exposes it to shared display code
 * through IBlock. Its getters forward to the constructor fields, while blockType picks one media
 * kind per block. currentPhotoIndex is the only mutable state and lives on the instance.
 */
package com.renrefen.elegance.data.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class ArticleBlock(@Expose @SerializedName("id") val id: Int,
                   @Expose @SerializedName("articleId") val articleId: Int,
                   @Expose @SerializedName("order") val order: Int,
                   @Expose @SerializedName("title") val title: String,
                   @Expose @SerializedName("text") val text: String,
                   @Expose @SerializedName("photo_urls") val photoUrls: List<String>,
                   @Expose @SerializedName("video_url") val videoUrl: String,
                   @Expose @SerializedName("video_thumbnail_url") val videoThumbnailUrl: String,
                   @Expose @SerializedName("document_url") val documentUrl: String): IBlock, Serializable{

    val hasDocument: Boolean
            get() = documentUrl != null

    override var currentPhotoIndex: Int = 0

    val hasVideo: Boolean
        get() = videoUrl != null

    val hasPhotos: Boolean
        get() = !(photoUrls.isNullOrEmpty())

    /**
     * Photos take priority over video, and anything else counts as a document. A block with both
     * photos and a video URL gives PHOTO (1), and one with an empty photo list but a video URL
     * gives VIDEO (0).
     */
    val blockType: Int
        get() {
            val type: Int
            if (hasPhotos)
                type = BlockType.PHOTO.value
            else if (hasVideo)
                type = BlockType.VIDEO.value
            else
                type = BlockType.DOCUMENT.value

            return type
        }

    enum class BlockType(val value: Int) {
        VIDEO(0), PHOTO(1), DOCUMENT(2)
    }

    override val iTitle: String
        get() = title

    override val iText: String
        get() = text

    override fun hasIPhotos(): Boolean {
        return hasPhotos
    }

    override fun hasIVideo(): Boolean {
        return hasVideo
    }

    override fun hasIDocument(): Boolean {
        return hasDocument
    }

    override val iDocumentUrl: String
        get() = documentUrl

    override val iVideoThumbnailUrl: String
        get() = videoThumbnailUrl

    override val iVideoUrl: String
        get() = videoUrl

    /**
     * Returns an empty list in place of a null photo list, so callers can iterate without a null
     * check.
     */
    override fun getPhotoUrlList(): List<String> {
        return photoUrls ?: emptyList()
    }
}
