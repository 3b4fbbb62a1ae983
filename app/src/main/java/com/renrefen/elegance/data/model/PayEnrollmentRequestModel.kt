package com.renrefen.elegance.data.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Модель данных запроса Request для API-методов, оплачивающих зачисления.
 */
class PayEnrollmentRequestModel(
        @SerializedName("payment_data")
        @Expose
        val paymentData: String
) {
    @SerializedName("provider")
    @Expose
    val provider: String = "google"
}
