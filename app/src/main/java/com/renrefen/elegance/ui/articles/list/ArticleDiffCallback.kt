/*
 * Tells DiffUtil how two article lists differ: rows match by id, and a matched row counts as
 * changed when its title, subtitle, availability or order differs.
 */
package com.renrefen.elegance.ui.articles.list

import androidx.recyclerview.widget.DiffUtil
import com.renrefen.elegance.data.model.Article

class ArticleDiffCallback(
    private val oldArticles: List<Article>,
    private val newArticles: List<Article>
) : DiffUtil.Callback() {
    override fun getOldListSize(): Int = oldArticles.size

    override fun getNewListSize(): Int = newArticles.size

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldArticle = oldArticles[oldItemPosition]
        val newArticle = newArticles[newItemPosition]
        return oldArticle.id == newArticle.id
    }

    /**
     * Fields outside these four are not compared, so a change only there does not rebind the row.
     * A changed title on the same id rebinds that row in place rather than removing and inserting
     * it.
     */
    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldArticle = oldArticles[oldItemPosition]
        val newArticle = newArticles[newItemPosition]
        return oldArticle.title == newArticle.title
                && oldArticle.subtitle == newArticle.subtitle
                && oldArticle.isAvailable == newArticle.isAvailable
                && oldArticle.order == newArticle.order
    }

}
