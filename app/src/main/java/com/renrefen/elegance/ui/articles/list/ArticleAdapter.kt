/*
 * Keeps the article rows for a RecyclerView in descending order of their order field, updates them
 * through a DiffUtil diff, and binds each row to an ArticleViewHolder with the shared click
 * listener.
 */
package com.renrefen.elegance.ui.articles.list

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.renrefen.elegance.R
import com.renrefen.elegance.data.model.Article
import com.renrefen.elegance.util.OnItemClickListener

class ArticleAdapter(val onItemClickListener: OnItemClickListener<Article>) :
    RecyclerView.Adapter<ArticleViewHolder>() {

    private val articles = mutableListOf<Article>()

    /**
     * An empty list is ignored, so the rows already shown stay. Otherwise the list is sorted
     * (orders 1, 3, 2 become 3, 2, 1) and diffed against a copy of the current rows.
     */
    fun setArticles(articles: List<Article>) {
        if (articles.isEmpty()) return
        val sortedArticles = articles.sortedByDescending { it.order }
        val diffResult = DiffUtil.calculateDiff(
            ArticleDiffCallback(
                this.articles.toList(),
                sortedArticles.toList()
            )
        )
        this.articles.apply {
            clear()
            addAll(sortedArticles)
        }
        // Dispatch comes after the backing list is replaced, so item counts match the new list
        // when the notifications arrive.
        diffResult.dispatchUpdatesTo(this)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ArticleViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_article, parent, false)
        )


    override fun getItemCount() = articles.size

    override fun onBindViewHolder(holder: ArticleViewHolder, position: Int) {
        holder.setArticle(articles[position], onItemClickListener)
    }
}
