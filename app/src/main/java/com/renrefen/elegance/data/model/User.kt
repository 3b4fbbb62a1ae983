/*
 * User profile that serves both as a Room table row keyed by id and as the Gson body that AtgApi's
 * users/me calls read and send. Being Serializable, it can be passed whole between components.
 */
package com.renrefen.elegance.data.model

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

@Entity
class User(
    @PrimaryKey
    @Expose
    @SerializedName("id")
    var id: Int = 1,

    @Expose
    @SerializedName("user_id")
    var providerId: String = "",

    @Expose
    @SerializedName("first_name")
    var name: String? = "",

    @Expose
    @SerializedName("last_name")
    var surname: String? = "",

    @Expose
    @SerializedName("patronymic_name")
    var patronymic: String? = "",

    @Expose
    @SerializedName("email")
    var email: String? = "",

    @Expose
    @SerializedName("phone")
    var phone: String? = "",

    @Expose
    @SerializedName("photo")
    var photoUrl: String? = "",
) : Serializable {
    companion object {
        val TAG: String = User::class.java.simpleName
    }
}
