package com.renrefen.elegance.ui.articles.list

import androidx.recyclerview.widget.DiffUtil
import com.renrefen.elegance.data.model.Article

class ArticleDiffCallback(
    private val oldArticles: List<Article>,
    private val newArticles: List<Article>
) : DiffUtil.Callback() {
    override fun getOldListSize(): Int = oldArticles.size

    override fun getNewListSize(): Int = newArticles.size

    /**
     * Rows are matched by id, so an article keeps its row even when its text changes.
     */
    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldCourse = oldArticles[oldItemPosition]
        val newCourse = newArticles[newItemPosition]
        return oldCourse.id == newCourse.id
    }

    /**
     * Only these four fields are compared; a change to any other field does not rebind the row.
     */
    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldCourse = oldArticles[oldItemPosition]
        val newCourse = newArticles[newItemPosition]
        return oldCourse.title == newCourse.title
                && oldCourse.subtitle == newCourse.subtitle
                && oldCourse.isAvailable == newCourse.isAvailable
                && oldCourse.order == newCourse.order
    }

}
