/*
 * Diffs stage id lists with plain equality for both identity and contents, so a position whose id
 * is unchanged counts as untouched.
 */
package com.renrefen.elegance.ui.mycourses.details.stagecircles

import com.renrefen.elegance.ui.common.CommonDiffCallback

class StageIdDiffCallback(oldItems: List<Int>, newItems: List<Int>) : CommonDiffCallback<Int>(oldItems, newItems) {
    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return oldItems[oldItemPosition] == newItems[newItemPosition]
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return oldItems[oldItemPosition] == newItems[newItemPosition]
    }
}
