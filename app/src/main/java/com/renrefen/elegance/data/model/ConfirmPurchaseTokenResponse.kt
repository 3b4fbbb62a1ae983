/*
 * Reports success when status equals "ok" in any letter case; the empty default fails.
 */
package com.renrefen.elegance.data.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ConfirmPurchaseTokenResponse(@Expose @SerializedName("status") val status: String = "") {

    fun isSuccessfull(): Boolean {
        return status.toLowerCase() == "ok"
    }
}
