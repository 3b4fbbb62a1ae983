/*
 * Request body for creating a user, with mutable fields that all default to empty strings, so
 * unset ones are sent as "" rather than left out; Gson writes each under its snake_case key.
 */
package com.renrefen.elegance.data.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class CreateUserRequestModel {
    @SerializedName("user_id")
    @Expose
    var userId: String = ""
    @SerializedName("provider")
    @Expose
    var provider: String = ""
    @SerializedName("token")
    @Expose
    var token: String = ""
    @SerializedName("email")
    @Expose
    var email: String = ""
    @SerializedName("first_name")
    @Expose
    var firstName: String = ""
    @SerializedName("last_name")
    @Expose
    var lastName: String = ""
    @SerializedName("patronymic_name")
    @Expose
    var patronymicName: String = ""
}
