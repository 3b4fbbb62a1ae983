/*
 * Declares a dialog that reports an expired course, overriding CommonDialog's message, positive
 * label and null negative label resources.
 */
package com.renrefen.elegance.ui.dialog

import com.renrefen.elegance.R
import com.renrefen.elegance.ui.common.CommonDialog

@Suppress("PrivatePropertyName")
class CourseExpiredDialog : CommonDialog() {

    companion object {
        /**
         * The tag is the simple name, "CourseExpiredDialog".
         */
        val TAG: String = CourseExpiredDialog::class.java.simpleName
    }

    override val negativeButtonTextResourse: Int? = null
    override val messageTextResourse: Int = R.string.dialog_course_expired
    override val positiveButtonTextResourse: Int = R.string.common_i_realised

}
