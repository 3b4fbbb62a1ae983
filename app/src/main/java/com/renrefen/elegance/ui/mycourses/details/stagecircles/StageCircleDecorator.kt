package com.renrefen.elegance.ui.mycourses.details.stagecircles

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.renrefen.elegance.R

/**
 * Spacing for the horizontal strip of stage circles: 8dp between circles and 12dp before the
 * first and after the last.
 */
class StageCircleDecorator : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) return
        val edge = view.resources.getDimension(R.dimen.dp12).toInt()
        val gap = view.resources.getDimension(R.dimen.dp8).toInt()
        outRect.left = if (position == 0) edge else gap
        outRect.right = if (position == state.itemCount - 1) edge else 0
    }
}
