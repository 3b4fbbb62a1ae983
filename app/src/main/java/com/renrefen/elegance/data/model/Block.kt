/*
 * Gson model of a numbered content block whose media fields may be null. It implements IBlock so
 * display code can treat it like ArticleBlock. The has-flags come from null checks, and blockType
 * reduces them to one kind.
 */
package com.renrefen.elegance.data.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class Block(
        @SerializedName("block_num")
        @Expose
        val blockNum: Int,
        @SerializedName("title")
        @Expose
        val title: String,
        @SerializedName("text")
        @Expose
        val text: String,
        @SerializedName("video_url")
        @Expose
        val videoUrl: String?,
        @SerializedName("video_thumbnail_url")
        @Expose
        val videoThumbnailUrl: String?,
        @SerializedName("document_url")
        @Expose
        val documentUrl: String?,
        @SerializedName("photo_urls")
        @Expose
        val photos: List<String>?): IBlock, Serializable {

    val hasDocument: Boolean
        get() = documentUrl != null

    /**
     * Starts at zero on each new instance and has no SerializedName, unlike the constructor
     * fields.
     */
    override var currentPhotoIndex: Int = 0


    val hasVideo: Boolean
        get() = videoUrl != null

    /**
     * An empty list counts as no photos, the same as null.
     */
    val hasPhotos: Boolean
        get() = !(photos.isNullOrEmpty())


    /**
     * Checks photos, then video, then document. With no photos and a null videoUrl the result is
     * DOCUMENT (2), even when documentUrl is also null.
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


    /**
     * Substitutes an empty list for null photos.
     */
    override fun getPhotoUrlList(): List<String> {
        return photos?: emptyList()
    }

    enum class BlockType(val value: Int) {
        VIDEO(0), PHOTO(1), DOCUMENT(2)

    }

    override val iTitle: String
        get() = this.title

    override val iText: String
        get() = this.text

    override fun hasIPhotos(): Boolean {
        return hasPhotos
    }

    override fun hasIVideo(): Boolean {
        return hasVideo
    }

    override fun hasIDocument(): Boolean {
        return hasDocument
    }

    override val iDocumentUrl: String?
        get() = documentUrl

    override val iVideoThumbnailUrl: String?
        get() = videoThumbnailUrl

    override val iVideoUrl: String?
        get() = this.videoUrl

}
