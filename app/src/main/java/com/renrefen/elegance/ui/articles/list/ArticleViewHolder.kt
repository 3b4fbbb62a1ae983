/*
 * Binds one article row: the title, the description, and a subscription label shown only for
 * unavailable articles, with clicks passed to the listener. The description stays hidden while it
 * is bound, then spanText trims it after layout so that an overflowing text ends with a colored
 * postfix within maxLines.
 */
package com.renrefen.elegance.ui.articles.list

import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.renrefen.elegance.R
import com.renrefen.elegance.data.model.Article
import com.renrefen.elegance.util.OnItemClickListener

class ArticleViewHolder(view: View) :
    RecyclerView.ViewHolder(view) {
    companion object {
        val TAG: String = ArticleViewHolder::class.java.simpleName
    }

    fun setArticle(article: Article, clickListener: OnItemClickListener<Article>) {
        with(itemView) {
            // INVISIBLE rather than GONE keeps the view laid out, so lineCount and layout exist
            // when the posted spanText runs, while the untrimmed text is not seen.
            with(findViewById<TextView>(R.id.textViewDescription)) {
                visibility = View.INVISIBLE
            }
            findViewById<TextView>(R.id.textViewTitle).text = article.title
            findViewById<TextView>(R.id.textViewDescription).text = article.subtitle
            // Posting defers trimming until after the new text has been laid out; spanText then
            // makes the view visible.
            findViewById<TextView>(R.id.textViewDescription).post { spanText(article.subtitle) }
            if (article.isAvailable) {
                findViewById<TextView>(R.id.textViewSubscription).visibility =
                    View.GONE
            } else {
                findViewById<TextView>(R.id.textViewSubscription).visibility =
                    View.VISIBLE
            }
        }
        itemView.setOnClickListener {
            clickListener.onItemClick(article)
        }
    }

    // Cuts the description to the visible lines at a word boundary and appends a colored postfix
    fun spanText(text: String) {
        val lines = itemView.findViewById<TextView>(R.id.textViewDescription).lineCount
        val max = itemView.findViewById<TextView>(R.id.textViewDescription).maxLines

        // When the text fits within maxLines no trimming is needed, and the view is just shown.
        if (lines <= max) {
            itemView.findViewById<TextView>(R.id.textViewDescription).visibility =
                View.VISIBLE
            return
        }

        val resources = itemView.resources
        val red = resources.getColor(R.color.appColorMain, null)
        val readMore =
            resources.getString(R.string.fragment_courses_item_description_details_postfix)
        // Keeps room for the postfix where the last visible line ends: if that line ends at 120
        // and the postfix is 10 long, the first 110 characters stay, then the cut moves back to
        // the last space, if there is one.
        var newText = text.substring(
            0,
            itemView.findViewById<TextView>(R.id.textViewDescription).layout.getLineEnd(max - 1) - readMore.length
        )
        // With no space the cut text stays whole: "quick brown fo" becomes "quick brown", but
        // "quickbrownfo" stays as it is.
        newText =
            newText.substring(0, newText.lastIndexOf(' ').takeIf { it >= 0 } ?: newText.length)
        newText += readMore

        itemView.findViewById<TextView>(R.id.textViewDescription).text = newText

        val span = SpannableString(newText)
        // Only the appended postfix is colored: with newText 100 long and a 10-long postfix, the
        // span covers 90 to 100.
        span.setSpan(
            ForegroundColorSpan(red),
            newText.length - readMore.length,
            newText.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        itemView.findViewById<TextView>(R.id.textViewDescription).text = span
        itemView.findViewById<TextView>(R.id.textViewDescription).visibility =
            View.VISIBLE
    }
}
