/*
 * Binds one stage circle by showing its number and reporting the stage id, not the adapter
 * position, to the optional listener on tap.
 */
package com.renrefen.elegance.ui.mycourses.details.stagecircles

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.renrefen.elegance.R
import com.renrefen.elegance.util.OnItemClickListener

class StageCircleViewHolder(view: View, val stageClickListener: OnItemClickListener<Int>?) : RecyclerView.ViewHolder(view) {
    fun setStage(stageId: Int, num: Int) {
        itemView.findViewById<TextView>(R.id.textViewStageNumber).text = num.toString()
        // Set again on every bind, so a rebound view reports its current stage id.
        itemView.setOnClickListener { stageClickListener?.onItemClick(stageId) }
    }
}
