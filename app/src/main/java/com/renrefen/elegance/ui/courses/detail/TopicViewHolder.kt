/*
 * Binds one topic row: TopicAdapter passes the row's position and text, shown as a one-based
 * ordinal and the topic in two TextViews.
 */
package com.renrefen.elegance.ui.courses.detail

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.renrefen.elegance.R

class TopicViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    /**
     * The row layout must contain both ids, since each view is looked up again on every bind.
     */
    fun setTopic(number: Int, text: String) {
        // Zero-based position shown one-based, e.g. 0 becomes "1.".
        itemView.findViewById<TextView>(R.id.textViewOrdinal).text = "${number + 1}."
        itemView.findViewById<TextView>(R.id.textViewTopic).text = text
    }
}
