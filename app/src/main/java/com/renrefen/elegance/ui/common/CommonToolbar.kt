/*
 * Builds a toolbar in code. The constructor adds a small back icon with a larger invisible tap
 * area, adds a centred title, and pins the toolbar below the status bar through window insets. It
 * then applies the style and title from XML attributes. This order matters because the style
 * setters act on backButton and setTitle acts on the title view, so both views must exist first.
 * Taps on the tap area go to the single BackArrowClickListener if one is set. Every style index
 * other than 0 to 3, including a missing attribute, throws NoCustomAttributeException, so each
 * layout using this view must set commonToolbarStyle.
 */
package com.renrefen.elegance.ui.common

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.constraintlayout.widget.ConstraintSet.BOTTOM
import androidx.constraintlayout.widget.ConstraintSet.END
import androidx.constraintlayout.widget.ConstraintSet.START
import androidx.constraintlayout.widget.ConstraintSet.TOP
import com.renrefen.elegance.R

class CommonToolbar(context: Context, attributeSet: AttributeSet) :
    ConstraintLayout(context, attributeSet) {

    companion object {
        val TAG = CommonToolbar::class.java.simpleName


    }

    /**
     * This is the visible 24dp icon. Its background drawable holds the arrow or cross image chosen
     * by a style method.
     */
    private var backButton: View? = null

    /**
     * This 48dp view is added after the icon, so it draws above it and receives the touches. Both
     * views share the 12dp start margin and are centred vertically. The tap area therefore covers
     * the icon, reaches 24dp past its end side and extends 12dp above and below it.
     */
    private var backButtonClickArea: View? = null

    /**
     * When this is null, taps on the back area do nothing.
     */
    private var backArrowClickListener: BackArrowClickListener? = null

    private var title: TextView? = null


    init {
        addBackArrow(context)

        createTitle(context)

        // Keeps the toolbar below the status bar
        setOnApplyWindowInsetsListener { v, insets ->
            setStatusBarMargin(insets.systemWindowInsetTop)
            insets
        }
        applyAttributes(attributeSet)

    }


    private fun applyAttributes(attributeSet: AttributeSet) {
        val a =
            context.theme.obtainStyledAttributes(attributeSet, R.styleable.CommonToolbar, 0, 0)
        // A missing style reads as -1 and throws.
        try {
            // A missing attribute reads as -1 and falls into the else branch.
            when (a.getInteger(R.styleable.CommonToolbar_commonToolbarStyle, -1)) {
                0 -> setTransparentStyle()
                1 -> setWhiteStyle()
                2 -> setWhiteCrossStyle()
                3 -> setColoredCrossStyle()
                else -> throw NoCustomAttributeException()
            }

            val title = a.getString(R.styleable.CommonToolbar_commonToolbarTitle)
            // A null or empty title leaves the title view's text unchanged.
            if (!title.isNullOrEmpty()) {
                setTitle(title)
            }
        } finally {
            // The TypedArray is recycled in finally, so it is released even when the unknown-style
            // exception is thrown.
            a.recycle()
        }
    }

    /**
     * Each style method only sets the toolbar background and swaps and tints the icon drawable.
     * The title colour stays the same for every style.
     */
    fun setTransparentStyle() {
        setBackgroundColor(Color.TRANSPARENT)
        backButton?.background = resources.getDrawable(R.drawable.toolbar_back_arrow, null)
        backButton?.background?.setTint(resources.getColor(R.color.colorWhite, null))
    }

    fun setWhiteStyle() {
        setBackgroundColor(Color.WHITE)
        backButton?.background = resources.getDrawable(R.drawable.toolbar_back_arrow, null)
        backButton?.background?.setTint(resources.getColor(R.color.appColorMain, null))
    }

    fun setWhiteCrossStyle() {
        setBackgroundColor(Color.TRANSPARENT)
        backButton?.background = resources.getDrawable(R.drawable.icon_photo_viewer_close, null)
        backButton?.background?.setTint(resources.getColor(R.color.colorWhite, null))
    }

    fun setColoredCrossStyle() {
        setBackgroundColor(Color.TRANSPARENT)
        backButton?.background = resources.getDrawable(R.drawable.icon_photo_viewer_close, null)
        backButton?.background?.setTint(resources.getColor(R.color.appColorMain, null))
    }


    private fun addBackArrow(context: Context) {
        backButton = View(context)
        backButtonClickArea = View(context)
        backButton?.let { nonNullBackButton ->
            backButtonClickArea?.let { nonNullBackButtonClickArea ->
                val backButtonStartMargin = resources.getDimension(R.dimen.dp12).toInt()
                val backButtonSize = resources.getDimension(R.dimen.dp24).toInt()
                val backButtonTouchAreaSize = resources.getDimension(R.dimen.dp48).toInt()
                nonNullBackButton.layoutParams = LayoutParams(backButtonSize, backButtonSize)
                nonNullBackButtonClickArea.layoutParams =
                    LayoutParams(backButtonTouchAreaSize, backButtonTouchAreaSize)
                nonNullBackButton.background?.setTint(resources.getColor(R.color.appColorMain, null))
                nonNullBackButton.id = View.generateViewId()
                nonNullBackButtonClickArea.id = View.generateViewId()
                addView(nonNullBackButton)
                addView(nonNullBackButtonClickArea)
                // Cloning copies the constraints of the children already added, so applyTo keeps
                // them while adding the new ones.
                val set = ConstraintSet()
                set.clone(this)
                set.connect(nonNullBackButton.id, TOP, id, TOP)
                set.connect(nonNullBackButton.id, START, id, START, backButtonStartMargin)
                set.connect(nonNullBackButton.id, BOTTOM, id, BOTTOM)
                set.connect(nonNullBackButtonClickArea.id, TOP, id, TOP)
                set.connect(nonNullBackButtonClickArea.id, START, id, START, backButtonStartMargin)
                set.connect(nonNullBackButtonClickArea.id, BOTTOM, id, BOTTOM)
                set.applyTo(this)
                nonNullBackButtonClickArea.setOnClickListener {
                    onBackArrowClick()
                }
            }
        }
    }

    fun setBackArrowClickListener(backArrowClickListener: BackArrowClickListener?) {
        this.backArrowClickListener = backArrowClickListener
    }

    fun getBackArrowClickListener() = backArrowClickListener

    fun createTitle(context: Context) {
        // The title is constrained on all four sides, so it is centred in the whole toolbar
        // regardless of where the back icon sits.
        title = TextView(context)
        title?.let { nonNullTitle ->
            nonNullTitle.layoutParams = LayoutParams(WRAP_CONTENT, WRAP_CONTENT)
            nonNullTitle.id = View.generateViewId()
            nonNullTitle.textSize = resources.getInteger(R.integer.sp14).toFloat()
            nonNullTitle.setTextColor(resources.getColor(R.color.colorD59E8A, null))
            nonNullTitle.typeface = Typeface.create("sans-serif-medium", Typeface.NORMAL)
            nonNullTitle.isAllCaps = true
            addView(nonNullTitle)
            val set = ConstraintSet()
            set.clone(this)
            set.connect(nonNullTitle.id, TOP, id, TOP)
            set.connect(nonNullTitle.id, START, id, START)
            set.connect(nonNullTitle.id, END, id, END)
            set.connect(nonNullTitle.id, BOTTOM, id, BOTTOM)
            set.applyTo(this)
        }
    }

    fun setTitle(title: String) {
        this.title?.text = title
    }

    private fun onBackArrowClick() {
        backArrowClickListener?.onBackArrowClick()
    }


    private fun setStatusBarMargin(statusBarHeight: Int) {
        // The cast throws if the toolbar's parent is not a ConstraintLayout. The cast runs on each
        // inset dispatch.
        val parent = parent as ConstraintLayout
        // ConstraintSet needs a real parent id to connect to, so one is generated when the parent
        // has none.
        if (parent.id == View.NO_ID) {
            parent.id = View.generateViewId()
        }
        val set = ConstraintSet()
        set.clone(parent)
        // For example, a 24px inset puts the toolbar's top 24px below the parent's top. Each
        // dispatch clones the current constraints and replaces this margin, so repeated dispatches
        // do not add up.
        set.connect(id, TOP, parent.id, TOP, statusBarHeight)
        set.applyTo(parent)
    }

    /**
     * This is the single callback that receives a tap on the back tap area.
     */
    interface BackArrowClickListener {
        fun onBackArrowClick()
    }
}
