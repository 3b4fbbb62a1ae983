/*
 * Button that calls VibratorUtil.vibrate20 on every click, before the normal click handling runs.
 */
package com.renrefen.elegance.ui.common

import android.content.Context
import android.util.AttributeSet
import android.widget.Button
import com.renrefen.elegance.util.VibratorUtil

class CommonButton: Button {


    companion object {
        val TAG: String = CommonButton::class.java.simpleName
    }

    /**
     * Only this constructor exists, so instances come from inflated XML.
     */
    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet)

    override fun performClick(): Boolean {
        VibratorUtil.vibrate20(context)
        return super.performClick()
    }
}
