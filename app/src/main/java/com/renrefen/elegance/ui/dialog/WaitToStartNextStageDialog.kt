/*
 * Shows a notice whose message is filled with a day count and an hour count. The two numbers
 * travel through the fragment arguments, and onCreateDialog builds its own AlertDialog from the
 * dialog_common layout. Both buttons run an optional inherited listener and then dismiss the
 * dialog.
 */
package com.renrefen.elegance.ui.dialog

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.renrefen.elegance.R
import com.renrefen.elegance.ui.common.CommonDialog

@Suppress("PrivatePropertyName")
class WaitToStartNextStageDialog() : CommonDialog() {

    companion object {
        val TAG: String = WaitToStartNextStageDialog::class.java.simpleName
    }

    // Kept in the arguments, so a dialog that the system recreates shows the same time.
    constructor(days: Int, hours: Int) : this() {
        // The keys "days" and "hours" must match the ones the getters below read.
        arguments = Bundle().apply { putInt("days", days); putInt("hours", hours) }
    }

    /**
     * requireArguments throws if the no-argument constructor was used, and getInt yields 0 for a
     * missing key.
     */
    private val days get() = requireArguments().getInt("days")
    private val hours get() = requireArguments().getInt("hours")

    override val negativeButtonTextResourse: Int? = null
    override val messageTextResourse: Int =
        R.string.fragment_my_course_details_wait_to_start_next_dialog_message
    override val positiveButtonTextResourse: Int = R.string.common_horosho

    /**
     * When the fragment has no activity, the superclass builds the dialog instead of this layout.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        return activity?.let { activity ->
            val builder = AlertDialog.Builder(activity)
            val inflater = activity.layoutInflater

            // With a null root, the layout's own root layout parameters are not applied.
            val view = inflater.inflate(R.layout.dialog_common, null)

            // The days and hours fill the message's format placeholders in that order, for example
            // 2 and 5.
            view.findViewById<TextView>(R.id.textViewCourseName).text =
                resources.getString(messageTextResourse, days, hours)
            view.findViewById<TextView>(R.id.buttonPositive).text =
                resources.getText(positiveButtonTextResourse)
            view.findViewById<TextView>(R.id.buttonPositive).setOnClickListener {
                onButtonPositiveClick()
            }
            // The listener is attached even while the negative button keeps its layout visibility.
            view.findViewById<TextView>(R.id.buttonNegative).setOnClickListener {
                onButtonNegativeClick()
            }
            // The negative button is made visible only for a non-null resource, so with null here
            // it stays as the layout sets it.
            negativeButtonTextResourse?.let {
                view.findViewById<TextView>(R.id.buttonNegative).visibility = View.VISIBLE
                view.findViewById<TextView>(R.id.buttonNegative).text = resources.getText(it)
            }

            builder.setView(view)

            builder.create()

        } ?: super.onCreateDialog(savedInstanceState)
    }

    /**
     * The listener runs before dismiss, and an unset listener is skipped without error.
     */
    private fun onButtonPositiveClick() {
        this.onPositiveButtonClickListener?.invoke()
        this.dismiss()
    }

    private fun onButtonNegativeClick() {
        this.onNegativeButtonClickListener?.invoke()
        this.dismiss()
    }
}
