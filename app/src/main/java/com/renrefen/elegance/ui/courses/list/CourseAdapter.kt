/*
 * Holds the courses shown in a RecyclerView, sorted by descending order value. setCourses sorts
 * the incoming list, diffs it against the current one with CourseDiffCallback, replaces the
 * contents and dispatches the changes. Each row gets a CourseViewHolder that receives both click
 * listeners when it is created and is filled by setData when bound.
 */
package com.renrefen.elegance.ui.courses.list

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.renrefen.elegance.R
import com.renrefen.elegance.data.model.Course
import com.renrefen.elegance.util.OnItemClickListener

class CourseAdapter : RecyclerView.Adapter<CourseViewHolder>() {

    private val courses = mutableListOf<Course>()

    /**
     * Both listeners are handed to holders only when the holders are created, so set them before
     * rows are first shown.
     */
    var itemClickListener: OnItemClickListener<Course>? = null
    var buyClickListener: OnItemClickListener<Course>? = null

    fun setCourses(newCourses: List<Course>) {
        val sortedCourses = sortCourses(newCourses)

        // An empty list returns here, so the rows already shown stay on screen.
        if (sortedCourses.isEmpty())
            return

        // The diff runs before courses is cleared because the callback is given this same list as
        // the old contents.
        val diffCallback = CourseDiffCallback(courses, sortedCourses)
        val diffResult = DiffUtil.calculateDiff(diffCallback)

        courses.clear()
        courses.addAll(sortedCourses)
        diffResult.dispatchUpdatesTo(this)
    }

    private fun sortCourses(newCourses: List<Course>) = newCourses
        .sortedByDescending { it.order }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): CourseViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(
            R.layout.item_course, parent, false
        )
        return CourseViewHolder(view, itemClickListener, buyClickListener)
            .apply { setIsRecyclable(false) }
    }

    override fun getItemCount() = courses.size

    override fun onBindViewHolder(holder: CourseViewHolder, position: Int) {
        holder.setData(courses[position])
    }

    companion object {
        val TAG: String = CourseAdapter::class.java.simpleName
    }

}
