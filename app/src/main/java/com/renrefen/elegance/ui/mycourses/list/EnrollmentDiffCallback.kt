/*
 * Diffs enrollment lists for DiffUtil. Rows match by id, and a matched row counts as changed only
 * when lastFinishedStageId differs.
 */
package com.renrefen.elegance.ui.mycourses.list

import androidx.recyclerview.widget.DiffUtil

import com.renrefen.elegance.data.model.Enrollment

class EnrollmentDiffCallback(val oldEnrollments: List<Enrollment>, val newEnrollments: List<Enrollment>) : DiffUtil.Callback() {
    override fun getOldListSize(): Int =
            oldEnrollments.size

    override fun getNewListSize(): Int =
            newEnrollments.size

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return oldEnrollments[oldItemPosition].id == newEnrollments[newItemPosition].id
    }

    /**
     * A different title or photo at the same id and the same lastFinishedStageId is reported as
     * unchanged, so that row is not rebound by the diff.
     */
    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldEnrollment = oldEnrollments[oldItemPosition]
        val newEnrollment = newEnrollments[newItemPosition]
        return oldEnrollment.lastFinishedStageId == newEnrollment.lastFinishedStageId
    }
}
