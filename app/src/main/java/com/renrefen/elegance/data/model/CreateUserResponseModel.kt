/*
 * Holds the token from the create-user reply; empty when absent.
 */
package com.renrefen.elegance.data.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class CreateUserResponseModel {

    @SerializedName("token")
    @Expose
    var token: String = ""

}
