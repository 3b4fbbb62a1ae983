/*
 * Represents an enrollment in a course, read by Gson and stored as a Room row keyed by id. Its
 * progress methods find lastFinishedStageId's position in a Course's stageIds, where 0 means no
 * stage is finished yet, and a finished enrollment uses stageNumber instead. It also supplies its
 * Play item id, its own id and a one-time product type to the purchase helper.
 */
package com.renrefen.elegance.data.model

import androidx.room.Entity
import androidx.room.PrimaryKey

import com.renrefen.elegance.util.InAppPurchaseUtil
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

@Entity
class Enrollment(
        @SerializedName("id")
        @Expose
        @PrimaryKey
        val id: Int,
        @SerializedName("photo")
        @Expose
        val photo: String?,
        @SerializedName("course_id")
        @Expose
        val courseId: Int,
        @SerializedName("title")
        @Expose
        val title: String?,
        @SerializedName("is_paid")
        @Expose
        val isPaid: Boolean,
        @SerializedName("teacher_id")
        @Expose
        val teacherId: Int?,
        @SerializedName("stages_count")
        @Expose
        val stageNumber: Int,
        @SerializedName("last_finished_stage_id")
        @Expose
        val lastFinishedStageId: Int,
        @SerializedName("googleplay_item_id")
        @Expose
        val googleplay_item_id: String?,
        @SerializedName("created_at")
        @Expose
        val createdAt: String,
        @SerializedName("is_finished")
        @Expose
        val isFinished: Boolean,
        @SerializedName("is_active")
        @Expose
        val isActive: Boolean,
        @SerializedName("access_days_remaining")
        @Expose
        val accessDaysRemaining: Int,
        @SerializedName("access_hours_remaining")
        @Expose
        val accessHoursRemaining: Int,
) : Serializable, InAppPurchaseUtil.Purchasable {

    /*
     * returns index of the stage to watch
     */
    fun getLastAvailableStageIndex(course: Course) : Int {
        // Example: with stageIds [10, 20, 30] and last finished 20, the result is index 1 + 1 = 2;
        // an id missing from the list gives -1 + 1 = 0.
        return if (this.isFinished) {
            stageNumber - 1
        } else if (lastFinishedStageId == 0) {
            0
        } else {
            course.stageIds.indexOf(this.lastFinishedStageId) + 1
        }
    }

    /*
     * returns null if no first stage was finished
     */
    fun getLastCompletedStageIndex(course: Course): Int? {
        // Same lookup as above but without the +1, so last finished 20 in [10, 20, 30] gives 1; an
        // id missing from the list gives -1.
        return if (this.isFinished) {
            stageNumber - 1
        } else if (this.lastFinishedStageId == 0) {
            null
        } else {
            course.stageIds.indexOf(this.lastFinishedStageId)
        }
    }

    /*
     * true if the last finished stage is the last free stage and the course isn't paid
     */
    fun isUserFinishedFreeStagesButNotBoughtCourse(course: Course) : Boolean {
        if (course.isFree) {
            return false
        } else if (course.freeStagesCount == null) {
            return false
        } else {
            // Example: with freeStagesCount 2 and stageIds [10, 20, 30], an unpaid enrollment
            // whose last finished id is 20 has index 1, which equals 2 - 1, so the result is true.
            val index = course.stageIds.indexOf(this.lastFinishedStageId)
            return !isPaid && index == course.freeStagesCount!! - 1
        }
    }

    companion object {
        val TAG = Enrollment::class.java.simpleName
    }

    override fun getGooglePlayId(): String? {
        return googleplay_item_id
    }

    override fun getPurchasableId(): Int {
        return id
    }

    /**
     * This is the Play Billing product type for one-time purchases, as opposed to subscriptions.
     */
    override fun getSkuType(): String {
        return "inapp"
    }
}
