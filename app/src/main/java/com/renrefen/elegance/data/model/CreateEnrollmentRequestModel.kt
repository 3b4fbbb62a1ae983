/*
 * Request body naming the course to enroll in by course_id.
 */
package com.renrefen.elegance.data.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class CreateEnrollmentRequestModel(
        @SerializedName("course_id")
        @Expose
        val courseId: Int)
