package com.renrefen.elegance.ui.courses.list

import androidx.recyclerview.widget.DiffUtil
import com.renrefen.elegance.data.model.Course

class CourseDiffCallback(
    private val oldCourses: List<Course>,
    private val newCourses: List<Course>
) : DiffUtil.Callback() {

    override fun getOldListSize() = oldCourses.size

    override fun getNewListSize() = newCourses.size

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldCourse = oldCourses[oldItemPosition]
        val newCourse = newCourses[newItemPosition]

        // Rows are matched by courseId.
        return oldCourse.courseId == newCourse.courseId
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldCourse = oldCourses[oldItemPosition]
        val newCourse = newCourses[newItemPosition]

        // Only the title is compared, so a change to any other field alone does not rebind the
        // row.
        return oldCourse.title == newCourse.title
    }

}
