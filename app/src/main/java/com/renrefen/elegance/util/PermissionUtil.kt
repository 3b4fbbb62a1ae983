/*
 * Checks and requests the write-external-storage runtime permission for a given activity, tagging
 * each request with one shared request code.
 */
package com.renrefen.elegance.util

import android.Manifest
import android.content.pm.PackageManager
import androidx.appcompat.app.AppCompatActivity

object PermissionUtil {

    fun isStoragePermissionGranted(activty: AppCompatActivity): Boolean {
        return activty.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
    }

    fun requestStoragePermission(activty: AppCompatActivity) {
        activty.requestPermissions(
            arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
            WRITE_EXTERNAL_STORAGE_PERMISSION_REQUEST_CODE
        )
    }

    /**
     * Readable from outside but settable only here; compare it with the code passed to the
     * activity's permission result callback.
     */
    var WRITE_EXTERNAL_STORAGE_PERMISSION_REQUEST_CODE: Int = 10
        private set
}
