/*
 * Lists topic strings in a RecyclerView, inflating one feature row per string and binding each row
 * from the topics list by position.
 */
package com.renrefen.elegance.ui.courses.detail

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.renrefen.elegance.R

class TopicAdapter : RecyclerView.Adapter<TopicViewHolder>() {

    var topics: List<String> = listOf()
        set(value) {
            field = value
            // Replacing the list redraws every row, with no per-item change tracking.
            notifyDataSetChanged()
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TopicViewHolder {
        return TopicViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_course_details_feature, parent, false)
        )
    }

    override fun getItemCount(): Int = topics.size

    override fun onBindViewHolder(holder: TopicViewHolder, position: Int) {
        // The holder gets the position as well as the text.
        holder.setTopic(position, topics[position])
    }
}
