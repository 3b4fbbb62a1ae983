/*
 * Describes a course both as the JSON shape Gson reads and as a Room table keyed by courseId, with
 * the teacher's fields flattened into the same row by @Embedded. Room can store the list fields
 * only as converted values, and CourseConverter holds list-to-JSON conversions for that. The
 * computed properties derive pricing and stage facts from stored values without keeping extra
 * state.
 */
package com.renrefen.elegance.data.model

import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.PrimaryKey

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

@Entity
class Course (
        @SerializedName("course_id")
        @Expose
        @PrimaryKey
        val courseId: Int,
        @SerializedName("title")
        @Expose
        val title: String,
        @SerializedName("subtitle")
        @Expose
        val subtitle: String?,
        @SerializedName("order")
        @Expose
        val order: Int,
        @SerializedName("duration")
        @Expose
        val duration: Int?,
        @SerializedName("free_stages_count")
        @Expose
        val freeStagesCount: Int?,
        @SerializedName("description")
        @Expose
        val description: String,
        @SerializedName("short_description")
        @Expose
        val shortDescription: String?,
        @SerializedName("feature_title")
        @Expose
        val featureTitle: String?,
        @SerializedName("feature_list")
        @Expose
        val featureList: List<String>?,
        @SerializedName("price")
        @Expose
        val price: Int = 0,
        @SerializedName("teacher")
        @Embedded
        @Expose
        val teacher: Teacher?,
        @SerializedName("image")
        @Expose
        val image: String?,
        @SerializedName("googleplay_item_id")
        @Expose
        val googleplayItemId: String?,
        @SerializedName("additional_duration")
        @Expose
        val additionalDuration: Int?,
        @SerializedName("stage_ids")
        @Expose
        val stageIds: List<Int>,
        @SerializedName("stage_nums")
        @Expose
        val stageNums: List<Int>,
) : Serializable {

    // False both when the count is absent and when it is 0; for example, 2 gives true.
    val hasFreePeriod: Boolean
        get() = this.freeStagesCount != null && this.freeStagesCount != 0

    val isFree: Boolean
        get() = this.price == 0

    // Throws NoSuchElementException when stageIds is empty, because first() has no element to
    // return.
    fun getFirstStageId() : Int {
        return this.stageIds.first()
    }

    // Counts stage ids, so [10, 20, 30] gives 3; the duration field plays no part.
    val durationInStages: Int
        get() = this.stageIds.size

    companion object {
        val TAG = Course::class.java.simpleName
    }

}
