/*
 * Covers its area with a translucent white overlay and a centred 36 dp spinner that fades in and
 * out. The init block gives the view an id, constrains the spinner and starts the overlay gone.
 * show and hide then drive alpha through the view's property animator: the view turns visible when
 * a fade in starts and gone when a fade out ends.
 */
package com.renrefen.elegance.ui.common

import android.animation.Animator
import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.View
import android.widget.ProgressBar

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet

import com.renrefen.elegance.R
import com.renrefen.elegance.util.DpUtil

class CommonLoadingView(context: Context, attributeSet: AttributeSet) : ConstraintLayout(context, attributeSet) {
    companion object {
        val TAG = CommonLoadingView::class.java.simpleName
    }

    /**
     * Length in milliseconds of both the fade in and the fade out.
     */
    private final val ANIMATION_DURATION = 300L

    init {
        // The ConstraintSet below connects the spinner to this view's id, so the overlay needs a
        // real id even when the layout gave it none.
        if (id == NO_ID)
            id = View.generateViewId()

        addProgressBar(context)

        setBackgroundColor(resources.getColor(R.color.colorTranslucentWhite, null))

        // A clickable view consumes touches, so taps do not reach the views beneath while the
        // overlay is shown.
        isClickable = true

        visibility = View.GONE
    }

    private fun addProgressBar(context: Context) {
        val progressBar = ProgressBar(context)
        progressBar.indeterminateTintList = ColorStateList.valueOf(resources.getColor(R.color.appColorMain, null))
        progressBar.id = View.generateViewId()

        val size = DpUtil.dpToPx(36, context).toInt()

        progressBar.layoutParams = LayoutParams(size, size)

        addView(progressBar)

        // Cloning after addView captures the spinner too, and connecting all four of its sides to
        // the parent centres it.
        val constraintSet = ConstraintSet().apply { clone(this@CommonLoadingView) }

        constraintSet.apply {
            connect(progressBar.id, ConstraintSet.TOP, this@CommonLoadingView.id, ConstraintSet.TOP)
            connect(progressBar.id, ConstraintSet.START, this@CommonLoadingView.id, ConstraintSet.START)
            connect(progressBar.id, ConstraintSet.END, this@CommonLoadingView.id, ConstraintSet.END)
            connect(progressBar.id, ConstraintSet.BOTTOM, this@CommonLoadingView.id, ConstraintSet.BOTTOM)
        }

        constraintSet.applyTo(this)
    }


    fun show() {
        // When the view is already visible, for example during a fade out, fading in from zero
        // would flash, so it is made opaque at once.
        if(visibility == VISIBLE) {
            showInstantly()
            return
        }

        // Resets alpha to zero first, so every fade in starts from fully transparent.
        animate()?.alpha(0f)?.setDuration(0)?.start()

        animate()?.alpha(1f)?.setDuration(ANIMATION_DURATION)?.setListener(
                object : Animator.AnimatorListener {
                    override fun onAnimationRepeat(animation: Animator?) {}

                    override fun onAnimationEnd(animation: Animator?) {

                    }

                    override fun onAnimationCancel(animation: Animator?) {

                    }

                    override fun onAnimationStart(animation: Animator?) { visibility = View.VISIBLE }

                })?.start()
    }

    private fun showInstantly() {
        // Without a listener, so that a fade out it cancels does not hide the view afterwards.
        animate()?.alpha(1f)?.setDuration(0)?.setListener(null)?.start()
        visibility = View.VISIBLE
    }

    fun hide() {
        animate()?.alpha(1f)?.setDuration(0)?.start()

        animate()?.alpha(0f)?.setDuration(ANIMATION_DURATION)?.setListener(
                object : Animator.AnimatorListener {
                    override fun onAnimationRepeat(animation: Animator?) {}

                    override fun onAnimationEnd(animation: Animator?) {
                        // The view goes only after the fade completes, and the overlay stops
                        // blocking touches at that point.
                        visibility = View.GONE
                    }

                    override fun onAnimationCancel(animation: Animator?) {

                    }

                    override fun onAnimationStart(animation: Animator?) {  }

                })?.start()
    }

    private fun hideInstantly() {
        animate()?.alpha(0f)?.setDuration(0)?.start()
        visibility = View.GONE
    }
}
