/*
 * Shows a row of numbered stage circles and picks a completed, current or locked layout for each
 * position from the selected stage and the last available stage index. setData replaces the
 * parallel id and number lists and applies a DiffUtil result computed on ids alone. The
 * selectedStage setter redraws everything on the first selection and afterwards only the old and
 * new positions. Ids and numbers are read by the same position, so both lists must have equal
 * length.
 */
package com.renrefen.elegance.ui.mycourses.details.stagecircles

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

import com.renrefen.elegance.R
import com.renrefen.elegance.data.model.Stage
import com.renrefen.elegance.ui.mycourses.details.IMyCourseDetailsViewModel
import com.renrefen.elegance.util.OnItemClickListener

class StageCircleAdapter(val stageClickListener: OnItemClickListener<Int>) : RecyclerView.Adapter<StageCircleViewHolder>() {
    /**
     * Parallel to stageNums: position i holds the id that clicks report, and stageNums[i] holds
     * the number shown.
     */
    private val stageIds: MutableList<Int> = mutableListOf()
    private val stageNums: MutableList<Int> = mutableListOf()
    /**
     * Stays null until setData runs, and while it is null every circle gets the locked layout.
     */
    private var lastAvailableStageIndex: Int? = null

    var selectedStage: Stage? = null
        set(value) {
            value?.let {
                // Assigning null is ignored, so a selection can't be cleared. The first selection
                // rebinds all rows because every row's view type may change.
                if (field == null) {
                    field = value
                    notifyDataSetChanged()
                } else {
                    val oldIndex = stageIds.indexOf(field?.id)
                    val newIndex = stageIds.indexOf(value.id)
                    field = value
                    notifyItemChanged(oldIndex)
                    notifyItemChanged(newIndex)
                }
            }
        }

    fun setData(stageCirclesData: IMyCourseDetailsViewModel.StageCirclesData) {
        // calculateDiff runs now, while stageIds still holds the old ids. The callback reads that
        // same list, so clearing it first would diff against an empty list.
        val diffResult = DiffUtil.calculateDiff(StageIdDiffCallback(this.stageIds, stageCirclesData.stageIds))
        this.stageIds.clear()
        this.stageNums.clear()
        this.stageIds.addAll(stageCirclesData.stageIds)
        this.stageNums.addAll(stageCirclesData.stageNums)
        // Only ids take part in the diff, so a changed number or lastAvailableStageIndex at an
        // unchanged id does not rebind that row.
        this.lastAvailableStageIndex = stageCirclesData.lastAvailableStageIndex

        diffResult.dispatchUpdatesTo(this)
    }

    /**
     * Gives -1 when nothing is selected or the selected id is not in the list.
     */
    fun getSelectedStagePosition(): Int = stageIds.indexOf(selectedStage?.id)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StageCircleViewHolder {
        val layoutId: Int
        if (viewType == StageType.COMPLETED.value) {
            layoutId = R.layout.item_stage_circle_completed
        } else if (viewType == StageType.CURRENT.value) {
            layoutId = R.layout.item_stage_circle_current
        } else {
            layoutId = R.layout.item_stage_circle_locked
        }
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(layoutId, parent, false)
        return StageCircleViewHolder(view, stageClickListener)
    }

    /**
     * Example: ids [5, 6, 7], selected id 6 and lastIndex 1 give COMPLETED, CURRENT, LOCKED. The
     * selected id wins even at a position past lastIndex.
     */
    override fun getItemViewType(position: Int): Int {
        val lastIndex = lastAvailableStageIndex
        if (lastIndex != null) {
            val stageId = stageIds[position]
            if (stageId == selectedStage?.id) {
                return StageType.CURRENT.value
            } else if (position <= lastIndex) {
                return StageType.COMPLETED.value
            } else {
                return StageType.LOCKED.value
            }
        } else {
            return StageType.LOCKED.value
        }
    }

    override fun getItemCount(): Int =
            stageIds.size

    override fun onBindViewHolder(holder: StageCircleViewHolder, position: Int) {
        holder.setStage(stageIds[position], stageNums[position])
    }

    /**
     * value is the view type id returned by getItemViewType and matched in onCreateViewHolder.
     */
    enum class StageType(val value: Int) {
        COMPLETED(0),
        CURRENT(1),
        LOCKED(2)
    }
}
