/*
 * Fills one course card. It shows the title, progress derived from the enrollment's last completed
 * stage in the course, and a header photo loaded through Picasso. The placeholder is made visible
 * on every bind and hidden only when the photo load succeeds, so it stays visible after a failed
 * load. A tap hands the whole enrollment to the listener.
 */
package com.renrefen.elegance.ui.mycourses.list

import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.renrefen.elegance.R
import com.renrefen.elegance.data.model.Course
import com.renrefen.elegance.data.model.Enrollment
import com.renrefen.elegance.util.OnItemClickListener
import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso

class MyCourseViewHolder(
        view: View,
        private val onItemClickListener: OnItemClickListener<Enrollment>
) : RecyclerView.ViewHolder(view) {
    fun setData(enrollment: Enrollment, course: Course) {
        itemView.findViewById<TextView>(R.id.textViewTitle).text = enrollment.title
        val resources = itemView.context.resources

        // The index is zero-based, so adding 1 gives a count, and no completed stage gives 0. For
        // example, index 2 becomes 3 finished out of stageNumber.
        val fullFinishedStageNum = enrollment.getLastCompletedStageIndex(course)?.let { it + 1 } ?: 0
        val allStageNum = enrollment.stageNumber

        itemView.findViewById<ProgressBar>(R.id.progressBar).progress = fullFinishedStageNum
        itemView.findViewById<ProgressBar>(R.id.progressBar).max = allStageNum

        // Users who finished the free stages but haven't bought the course see the buy prompt
        // instead of the finished-out-of-total text.
        if (enrollment.isUserFinishedFreeStagesButNotBoughtCourse(course)) {
            itemView.findViewById<TextView>(R.id.textViewProgressDays).text =
                    resources.getString(R.string.my_course_item_buy_to_continue)
        } else {
            itemView.findViewById<TextView>(R.id.textViewProgressDays).text =
                    resources.getString(R.string.my_course_item_progress_in_days, fullFinishedStageNum, allStageNum)
        }

        // Reset before each load, since an earlier successful load on this view may have hidden
        // it.
        itemView.findViewById<View>(R.id.imageViewPhotPlaceholder).visibility = View.VISIBLE
        Picasso.get().load(enrollment.photo).into(itemView.findViewById<ImageView>(R.id.photoHeader), object : Callback {
            override fun onSuccess() {
                itemView.findViewById<View>(R.id.imageViewPhotPlaceholder).visibility = View.GONE
            }

            override fun onError(e: Exception?) {}
        })

        itemView.setOnClickListener { onItemClickListener.onItemClick(enrollment) }
    }
}
