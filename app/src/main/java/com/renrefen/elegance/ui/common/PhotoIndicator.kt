/*
 * Shows a horizontal row of small dots, one per photo, with one dot drawn as active.
 * setPhotoNumber clears and rebuilds the dots. setCurrent only recolours dots that already exist,
 * so call it after setPhotoNumber.
 */
package com.renrefen.elegance.ui.common

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import com.renrefen.elegance.R

class PhotoIndicator(context: Context, attributeSet: AttributeSet): LinearLayout(context, attributeSet) {
    init {
        orientation = HORIZONTAL
    }

    fun setPhotoNumber(number: Int){
        removeAllViews()
        // Zero or negative counts also leave the row empty, because the loop never runs.
        if (number == 1) return //do not show if only one photo
        for (i in 0 until number) {
            val view = View(context)
            view.background = resources.getDrawable(R.drawable.photo_indicator_circle, null)
            val size = resources.getDimension(R.dimen.dp8).toInt()
            val margin = resources.getDimension(R.dimen.dp10).toInt()
            val params = LayoutParams(size, size)
            params.setMargins(margin, 0, margin, 0)
            view.layoutParams = params
            addView(view)
        }
    }

    fun setCurrent(currentPhoto: Int){
        for (i in 0 until childCount){
            val v = getChildAt(i)
            // An index outside the dot range leaves every dot inactive; for example, 5 with three
            // dots.
            if (i == currentPhoto){
                v.background = resources.getDrawable(R.drawable.photo_indicator_circle_active, null)
            } else {
                v.background = resources.getDrawable(R.drawable.photo_indicator_circle_inactive, null)
            }
        }
    }
}
