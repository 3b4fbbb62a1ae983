/*
 * Response of a stage availability check: an availability flag, an optional numeric reason code,
 * and optional remaining days and hours. getReason turns the code into the Reason enum.
 */
package com.renrefen.elegance.data.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class CheckStageResponseModel(@Expose @SerializedName("available") val available: Boolean,
                              @Expose @SerializedName("reason_code") val reason: Int?,
                              @Expose @SerializedName("days_remaining") val daysRemaining: Int?,
                              @Expose @SerializedName("hours_remaining") val hoursRemaining: Int?) {

    enum class Reason {
        OK, NOT_ENROLLED, NOT_PAID, PREVIOUS_STAGE_NOT_COMPLETED, TIME_RESTRICTION
    }

    /**
     * Null and unrecognised codes fall back to OK, so a missing reason_code and 999 both yield OK.
     */
    fun getReason(): Reason {
        return when(reason){
            210 -> Reason.OK
            310 -> Reason.NOT_ENROLLED
            320 -> Reason.NOT_PAID
            410 -> Reason.PREVIOUS_STAGE_NOT_COMPLETED
            420 -> Reason.TIME_RESTRICTION
            else -> Reason.OK
        }
    }

}
