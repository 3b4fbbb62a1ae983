/*
 * Shows course blocks in a RecyclerView. Each block is bound by a BlockViewHolder that receives
 * the photo, video and document click listeners and the text helper. setBlocks replaces the whole
 * list at once, and subclasses can swap the holder type through getViewHolder.
 */
package com.renrefen.elegance.ui.mycourses.details.stage

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.renrefen.elegance.R
import com.renrefen.elegance.data.model.IBlock
import com.renrefen.elegance.ui.common.PhotoProvider
import com.renrefen.elegance.util.OnItemClickListener
import com.renrefen.elegance.util.TextViewUtil

open class BlockAdapter(
		val photoClickListener: OnItemClickListener<PhotoProvider>,
		val videoClickListener: OnItemClickListener<String>,
		val documentClickListener: OnItemClickListener<String>,
		val textViewUtil: TextViewUtil
) : RecyclerView.Adapter<BlockViewHolder>() {

	companion object {
		val TAG = BlockAdapter::class.java.simpleName
	}

	/**
	 * A private copy, so later changes to the caller's list do not reach the adapter until
	 * setBlocks runs again.
	 */
	private val blocks: MutableList<IBlock> = mutableListOf()

	fun setBlocks(blocks: List<IBlock>) {
		this.blocks.clear()
		this.blocks.addAll(blocks)
		// Redraws every row, since no per-item diff is computed here.
		this.notifyDataSetChanged()
	}

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
			getViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_block, parent, false),
					photoClickListener, videoClickListener, documentClickListener, textViewUtil)
					.also { it.setIsRecyclable(false) }

	// Subclasses may supply their own holder type
	open fun getViewHolder(
			view: View,
			photoClickListener: OnItemClickListener<PhotoProvider>,
			videoClickListener: OnItemClickListener<String>,
			documentClickListener: OnItemClickListener<String>,
			textViewUtil: TextViewUtil
	): BlockViewHolder =
			BlockViewHolder(view, photoClickListener, videoClickListener, documentClickListener, textViewUtil)

	override fun getItemCount() = blocks.size

	override fun onBindViewHolder(holder: BlockViewHolder, position: Int) {
		holder.setBlock(position, blocks[position])
	}

}
