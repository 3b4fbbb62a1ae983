/*
 * Reply to the photo upload, filled by Gson from user_id, url and photo_id; when a key is absent,
 * url stays empty and the ids stay null.
 */
package com.renrefen.elegance.data.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class UploadPhotoResponseModel {

    @Expose
    @SerializedName("user_id")
    var userId: String? = null
    @Expose
    @SerializedName("url")
    var url: String = ""
    @Expose
    @SerializedName("photo_id")
    var photoId: Int? = null

}
