/*
 * Request body for registering a push token, serialized by Gson as token, app_version and
 * platform, with platform defaulting to android.
 */
package com.renrefen.elegance.data.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class UpdateFirebaseTokenRequestModel(
    @Expose @SerializedName("token") val token: String = "",
    @Expose @SerializedName("app_version") val appVersion: String = "",
    @Expose @SerializedName("platform") val platform: String = "android",
)
