/*
 * Contract for a block that exposes a title, text, optional video, thumbnail and document URLs,
 * and presence checks.
 */
package com.renrefen.elegance.data.model

import com.renrefen.elegance.ui.common.PhotoProvider

interface IBlock : PhotoProvider {
    val iTitle: String
    val iText: String
    val iVideoUrl: String?
    val iVideoThumbnailUrl: String?
    val iDocumentUrl: String?

    fun hasIDocument(): Boolean
    fun hasIVideo(): Boolean
    fun hasIPhotos(): Boolean
}
