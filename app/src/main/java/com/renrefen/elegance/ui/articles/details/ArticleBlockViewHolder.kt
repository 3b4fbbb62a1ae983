/*
 * Binds article content blocks with the same rendering as the stage block holder, then hides the
 * exercise number and its title margin, so article blocks show without exercise numbering.
 */
package com.renrefen.elegance.ui.articles.details

import android.view.View
import android.widget.TextView
import com.renrefen.elegance.R
import com.renrefen.elegance.data.model.IBlock
import com.renrefen.elegance.ui.common.PhotoProvider
import com.renrefen.elegance.ui.mycourses.details.stage.BlockViewHolder
import com.renrefen.elegance.util.OnItemClickListener
import com.renrefen.elegance.util.TextViewUtil

/**
 * All click listeners and the text helper go unchanged to the base holder, which does the actual
 * block binding.
 */
class ArticleBlockViewHolder(
    view: View,
    photoClickListener: OnItemClickListener<PhotoProvider>,
    videoClickListener: OnItemClickListener<String>,
    documentClickListener: OnItemClickListener<String>,
    textViewUtil: TextViewUtil
) : BlockViewHolder(
    view,
    photoClickListener,
    videoClickListener,
    documentClickListener,
    textViewUtil
) {

    override fun setBlock(ordinal: Int, block: IBlock) {
        // The base binding runs first, so hiding these two views afterwards keeps them gone
        // whatever visibility the base code set.
        super.setBlock(ordinal, block)
        // Both views are looked up again on every bind; if the item layout lacks either id,
        // findViewById returns null and setting visibility throws.
        itemView.findViewById<TextView>(R.id.textViewExerciseNumber).visibility = View.GONE
        itemView.findViewById<View>(R.id.viewExerciseTitleMargin).visibility = View.GONE
    }

}
