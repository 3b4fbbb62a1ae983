/*
 * Describes to DiffUtil how the old and new course lists differ: rows with equal ids count as the
 * same item, and such a pair is rebound only when a shown field changed. The adapter passes its
 * live mutable list as the old side, so the diff must finish before that list is cleared.
 */
package com.renrefen.elegance.ui.courses.list

import androidx.recyclerview.widget.DiffUtil
import com.renrefen.elegance.data.model.Course

class CourseDiffCallback(
    private val oldCourses: List<Course>,
    private val newCourses: List<Course>
) : DiffUtil.Callback() {

    override fun getOldListSize() = oldCourses.size

    override fun getNewListSize() = newCourses.size

    /**
     * DiffUtil calls areContentsTheSame only for pairs this returns true for.
     */
    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldCourse = oldCourses[oldItemPosition]
        val newCourse = newCourses[newItemPosition]

        // Rows are matched by courseId.
        return oldCourse.courseId == newCourse.courseId
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldCourse = oldCourses[oldItemPosition]
        val newCourse = newCourses[newItemPosition]

        // The fields the row shows are compared, so a change to any of them rebinds the row.
        return oldCourse.title == newCourse.title && oldCourse.shortDescription == newCourse.shortDescription &&
                oldCourse.durationInStages == newCourse.durationInStages && oldCourse.price == newCourse.price &&
                oldCourse.image == newCourse.image && oldCourse.freeStagesCount == newCourse.freeStagesCount
    }

}
