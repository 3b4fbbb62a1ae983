/*
 * Request body that sends a purchase receipt as receipt_data, with provider always serialized as
 * "google".
 */
package com.renrefen.elegance.data.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ConfirmSubscriptionRequestModel(
        @SerializedName("receipt_data")
        @Expose
        val receiptData: String)
{
    @SerializedName("provider")
    @Expose
    val provider: String = "google"
}
