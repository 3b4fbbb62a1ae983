/*
 * Course author parsed by Gson; every property has a default, so the class has a no-arg
 * constructor. Missing teacher_id or full_name therefore stay 0 and "", while bio and photo stay
 * null.
 */
package com.renrefen.elegance.data.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Модель автора курса в приложении.
 */
class Teacher : Serializable {

    @Expose
    @SerializedName("teacher_id")
    var teacherId = 0

    @Expose
    @SerializedName("full_name")
    var fullName = ""

    @Expose
    @SerializedName("bio")
    var bio: String? = null

    @Expose
    @SerializedName("photo")
    var photo: String? = null

    companion object {
        val TAG = Teacher::class.java.simpleName
    }
}
