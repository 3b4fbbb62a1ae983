/*
 * Exposes a list of photo URLs and a mutable current-photo index.
 */
package com.renrefen.elegance.ui.common

interface PhotoProvider {
    var currentPhotoIndex: Int

    fun getPhotoUrlList(): List<String>
}
