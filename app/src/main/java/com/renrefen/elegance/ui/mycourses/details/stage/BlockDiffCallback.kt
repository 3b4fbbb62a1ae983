/*
 * Tells a list diff how two lists of Block relate. blockNum decides which items match, and the
 * compared fields decide whether a matched item changed.
 */
package com.renrefen.elegance.ui.mycourses.details.stage

import com.renrefen.elegance.data.model.Block
import com.renrefen.elegance.ui.common.CommonDiffCallback

internal class BlockDiffCallback(oldItems: List<Block>, newItems: List<Block>) :
		CommonDiffCallback<Block>(oldItems, newItems) {

	/**
	 * A moved block keeps its identity. For example, blockNum 3 at old position 0 and at new
	 * position 2 counts as the same item.
	 */
	override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int) =
			oldItems[oldItemPosition].blockNum == newItems[newItemPosition].blockNum

	/**
	 * Contents count as equal when every shown field matches, so a changed block is rebound.
	 */
	override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
		val oldItem = oldItems[oldItemPosition]
		val newItem = newItems[newItemPosition]
		return oldItem.blockNum == newItem.blockNum && oldItem.title == newItem.title && oldItem.text == newItem.text &&
				oldItem.videoUrl == newItem.videoUrl && oldItem.videoThumbnailUrl == newItem.videoThumbnailUrl &&
				oldItem.documentUrl == newItem.documentUrl && oldItem.photos == newItem.photos
	}
}
