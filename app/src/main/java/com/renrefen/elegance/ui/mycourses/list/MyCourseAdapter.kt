/*
 * Keeps enrollments in arrival order and sorts them by createdAt, newest first, whenever a
 * position is needed. At bind time each enrollment is joined to its course by courseId.
 * setEnrollments diffs the old sorted list against the new sorted one. setCourses only replaces
 * the courses and rebinds everything when enrollments exist, so a row bound before its course
 * arrives is filled in then.
 */
package com.renrefen.elegance.ui.mycourses.list

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

import com.renrefen.elegance.R
import com.renrefen.elegance.data.model.Course
import com.renrefen.elegance.data.model.Enrollment
import com.renrefen.elegance.util.OnItemClickListener

import org.joda.time.format.DateTimeFormat

class MyCourseAdapter(private val onItemClickListener: OnItemClickListener<Enrollment>) : RecyclerView.Adapter<MyCourseViewHolder>() {
    private val unsortedEnrollments: MutableList<Enrollment> = mutableListOf()
    private val courses = mutableListOf<Course>()

    fun setEnrollments(enrollments: List<Enrollment>) {
        // An empty list is ignored, so this path can't empty the adapter.
        if (enrollments.isNotEmpty()) {
            updateEnrollments(enrollments)
        }
    }

    fun setCourses(courses: List<Course>) {
        this.courses.clear()
        this.courses.addAll(courses)
        if (unsortedEnrollments.isNotEmpty()) {
            notifyDataSetChanged()
        }
    }

    private fun updateEnrollments(newEnrollments: List<Enrollment>) {
        // Both sides are sorted, so the diff positions match the sorted positions that
        // onBindViewHolder indexes.
        val diffResult = DiffUtil.calculateDiff(EnrollmentDiffCallback(getSortedEnrollments(), sortEnrollments(newEnrollments)))
        unsortedEnrollments.clear()
        unsortedEnrollments.addAll(newEnrollments)

        diffResult.dispatchUpdatesTo(this)
    }

    private fun getSortedEnrollments(): List<Enrollment> = sortEnrollments(unsortedEnrollments)

    private fun sortEnrollments(enrollments: List<Enrollment>): List<Enrollment> {
        var result = enrollments
        try {
            // The pattern expects six fraction digits and a literal +00:00 suffix. One createdAt
            // in any other shape throws, and then the whole list keeps its input order.
            val formatter = DateTimeFormat.forPattern("yyyy-MM-dd'T'HH:mm:ss.SSSSSS+00:00")
            result = enrollments.sortedByDescending { formatter.parseDateTime(it.createdAt).millis }
        } catch (e: IllegalArgumentException) {
            // An unparsable date leaves the original order
        }
        return result
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyCourseViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return MyCourseViewHolder(
                inflater.inflate(R.layout.item_my_course, parent, false),
                onItemClickListener
        ).apply {
            // These holders are not reused for other positions.
            setIsRecyclable(false)
        }
    }

    override fun getItemCount(): Int =
            unsortedEnrollments.size

    override fun onBindViewHolder(holder: MyCourseViewHolder, position: Int) {
        // position indexes the sorted list, not unsortedEnrollments.
        val enrollment = getSortedEnrollments()[position]
        // With no matching course the holder is left unbound and shows the bare layout.
        courses.firstOrNull { it.courseId == getSortedEnrollments()[position].courseId }?.let { course ->
            holder.setData(enrollment, course)
        }
    }

    fun isEmpty(): Boolean = unsortedEnrollments.isEmpty()
}
