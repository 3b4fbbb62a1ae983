/*
 * Holds the status from a confirmation reply; only the exact string "ok" makes isSuccessfull true.
 */
package com.renrefen.elegance.data.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ConfirmSubscriptionTokenResponse(@SerializedName("status")
                                       @Expose
                                       val status: String = "") {

    val isSuccessfull: Boolean
        get() = this.status == "ok"

}
