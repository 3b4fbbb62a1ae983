/*
 * Base for dialogs built on one shared layout, where subclasses supply resource ids for the
 * message and button labels and callers set optional click lambdas. onCreateDialog inflates the
 * layout, fills in the texts, wires each button to run its lambda and then dismiss, and wraps the
 * view in an AlertDialog.
 */
package com.renrefen.elegance.ui.common

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.renrefen.elegance.R

abstract class CommonDialog: DialogFragment() {

    /**
     * These listeners are held only on this instance and are not written to any Bundle, so a new
     * instance of the dialog starts with both set to null.
     */
    var onPositiveButtonClickListener: (() -> Unit)? = null
    var onNegativeButtonClickListener: (() -> Unit)? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // With no host activity it falls back to the default dialog, which has none of this layout
        // or its listeners.
        return activity?.let {
            val builder = AlertDialog.Builder(it)

            val inflater = it.layoutInflater
            val inflaterView = inflater.inflate(R.layout.dialog_common, null)
            inflaterView.findViewById<TextView>(R.id.textViewCourseName).text = resources.getText(messageTextResourse)
            inflaterView.findViewById<TextView>(R.id.buttonPositive).text = resources.getText(positiveButtonTextResourse)
            inflaterView.findViewById<TextView>(R.id.buttonPositive)
                .setOnClickListener(object : View.OnClickListener {
                    override fun onClick(p0: View?) {
                        onButtonPositiveClick()
                    }
                })
            inflaterView.findViewById<TextView>(R.id.buttonNegative)
                .setOnClickListener(object : View.OnClickListener {
                    override fun onClick(p0: View?) {
                        onButtonNegativeClick()
                    }
                })

            // A null negative resource leaves the negative button's visibility as the layout
            // defines it; only a non-null id makes the button visible and labels it.
            negativeButtonTextResourse?.let { negativeButtonTextResources ->
                inflaterView.findViewById<TextView>(R.id.buttonNegative).visibility = View.VISIBLE
                inflaterView.findViewById<TextView>(R.id.buttonNegative).text = resources.getText(negativeButtonTextResources)
            }

            builder.setView(inflaterView)
            // Create the AlertDialog object and return it
            builder.create()
        } ?: super.onCreateDialog(savedInstanceState)
    }

    /**
     * The listener runs first, and then the dialog is dismissed whether or not a listener was set.
     */
    private fun onButtonPositiveClick() {
        onPositiveButtonClickListener?.invoke()
        dismiss()
    }

    private fun onButtonNegativeClick() {
        onNegativeButtonClickListener?.invoke()
        dismiss()
    }

    abstract val positiveButtonTextResourse: Int

    abstract val negativeButtonTextResourse: Int?

    abstract val messageTextResourse: Int
}
