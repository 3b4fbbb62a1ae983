/*
 * Holds one course stage as Gson parses it from API JSON; the @Expose marks matter when Gson only
 * serializes exposed fields. isCompleted is a var, so the stage's finished state can change after
 * parsing. The next-stage fields and blocks are nullable, so missing JSON values parse as null.
 */
package com.renrefen.elegance.data.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Модель Этапа курса.
 */
class Stage(
    @Expose @SerializedName("id") val id: Int,
    @Expose @SerializedName("title") val title: String,
    @Expose @SerializedName("description") val description: String,
    @Expose @SerializedName("is_feedback_enabled") val isFeedbackEnabled: Boolean,
    @Expose @SerializedName("course_id") val courseId: Int,
    @Expose @SerializedName("stage_num") val stageNum: Int,
    @Expose @SerializedName("next_stage_num") val nextStageNum: Int?,
    @Expose @SerializedName("next_stage_id") val nextStageId: Int?,
    @Expose @SerializedName("next_stage_days_remaining") val nextStageDaysRemaining: Int?,
    @Expose @SerializedName("next_stage_hours_remaining") val nextStageHoursRemaining: Int?,
    @Expose @SerializedName("is_finished") var isCompleted: Boolean,
    @Expose @SerializedName("blocks") val blocks: List<Block>?
) : Serializable {
    companion object {
        val TAG = Stage::class.java.simpleName
    }


}
