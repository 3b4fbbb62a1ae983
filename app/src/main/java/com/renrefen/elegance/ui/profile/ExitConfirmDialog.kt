/*
 * Confirmation dialog for leaving the profile; it only supplies message and button text resources
 * to CommonDialog, and TAG names it when it is shown.
 */
package com.renrefen.elegance.ui.profile

import com.renrefen.elegance.ui.common.CommonDialog

class ExitConfirmDialog : CommonDialog() {

    override val messageTextResourse = com.renrefen.elegance.R.string.dialog_exit_confirm_message
    override val positiveButtonTextResourse =
        com.renrefen.elegance.R.string.dialog_exit_confirm_positive_button
    override val negativeButtonTextResourse = com.renrefen.elegance.R.string.common_Cancel

    companion object {
        val TAG: String = ExitConfirmDialog::class.java.simpleName
    }

}
