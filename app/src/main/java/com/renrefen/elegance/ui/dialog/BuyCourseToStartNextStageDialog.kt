/*
 * Declares a dialog that shows the buy-course message with one positive button, supplying the text
 * resources through the inherited CommonDialog properties.
 */
package com.renrefen.elegance.ui.dialog

import com.renrefen.elegance.R
import com.renrefen.elegance.ui.common.CommonDialog

@Suppress("PrivatePropertyName")
class BuyCourseToStartNextStageDialog : CommonDialog() {

    companion object {
        /**
         * The simple class name, "BuyCourseToStartNextStageDialog", is computed once per class
         * load.
         */
        val TAG: String = BuyCourseToStartNextStageDialog::class.java.simpleName
    }

    /**
     * Null here means this subclass supplies no negative button text.
     */
    override val negativeButtonTextResourse: Int? = null
    override val messageTextResourse: Int =
        R.string.fragment_my_course_details_buy_course_to_start_next_dialog_message
    override val positiveButtonTextResourse: Int = R.string.common_i_realised

}
