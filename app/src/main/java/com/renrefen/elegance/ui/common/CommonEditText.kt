/*
 * EditText whose background underline is tinted by focus: the app's main colour while focused, and
 * the underline colour otherwise.
 */
package com.renrefen.elegance.ui.common

import android.content.Context
import android.graphics.PorterDuff
import android.util.AttributeSet
import android.widget.EditText
import com.renrefen.elegance.R

class CommonEditText : EditText {

    /**
     * The constructor takes onFocusChangeListener for itself, so other focus handling goes here;
     * replacing onFocusChangeListener would stop the recolouring.
     */
    var extraOnFocusChangeListener: OnFocusChangeListener? = null

    companion object {
        val TAG: String = CommonEditText::class.java.simpleName
    }

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) {
        // Tints the background before any focus change, so the field starts in the unfocused
        // colour.
        setInactiveUnderlineColor()

        onFocusChangeListener = OnFocusChangeListener { view, hasFocus ->
            extraOnFocusChangeListener?.onFocusChange(view, hasFocus)
            if (hasFocus) {
                setActiveUnderlineColor()
            } else {
                setInactiveUnderlineColor()
            }
        }
    }

    private fun setInactiveUnderlineColor() {
        val color = resources.getColor(R.color.colorCommonEditTextUnderline, null)
        // SRC_IN keeps the background's shape and replaces its colour with the given one.
        background.setColorFilter(color, PorterDuff.Mode.SRC_IN)
    }

    private fun setActiveUnderlineColor() {
        val color = resources.getColor(R.color.appColorMain, null)
        background.setColorFilter(color, PorterDuff.Mode.SRC_IN)
    }
}
