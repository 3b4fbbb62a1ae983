/*
 * Reuses BlockAdapter for article screens and changes only the view holder type. The photo, video
 * and document click listeners and the TextViewUtil are passed to the base class unchanged, and
 * getViewHolder receives the same four collaborators to build an ArticleBlockViewHolder.
 */
package com.renrefen.elegance.ui.articles.details

import android.view.View
import com.renrefen.elegance.ui.common.PhotoProvider
import com.renrefen.elegance.ui.mycourses.details.stage.BlockAdapter
import com.renrefen.elegance.ui.mycourses.details.stage.BlockViewHolder
import com.renrefen.elegance.util.OnItemClickListener
import com.renrefen.elegance.util.TextViewUtil

class ArticleBlockAdapter(
    photoClickListener: OnItemClickListener<PhotoProvider>,
    videoClickListener: OnItemClickListener<String>,
    documentClickListener: OnItemClickListener<String>,
    textViewUtil: TextViewUtil
) : BlockAdapter(
    photoClickListener,
    videoClickListener,
    documentClickListener,
    textViewUtil
) {

    /**
     * This hook is the only difference from BlockAdapter: each holder gets the listeners passed in
     * here, with photo clicks typed by PhotoProvider and video and document clicks by String.
     */
    override fun getViewHolder(
        view: View,
        photoClickListener: OnItemClickListener<PhotoProvider>,
        videoClickListener: OnItemClickListener<String>,
        documentClickListener: OnItemClickListener<String>,
        textViewUtil: TextViewUtil
    ): BlockViewHolder = ArticleBlockViewHolder(
        view,
        photoClickListener,
        videoClickListener,
        documentClickListener,
        textViewUtil
    )

}
