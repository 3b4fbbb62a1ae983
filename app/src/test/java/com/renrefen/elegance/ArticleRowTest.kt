package com.renrefen.elegance

import android.app.Activity
import android.os.Looper
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.renrefen.elegance.data.model.Article
import com.renrefen.elegance.ui.articles.list.ArticleViewHolder
import com.renrefen.elegance.util.OnItemClickListener
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/**
 * The article row's description, with text laid out for real (native graphics), so that a long one is cut to its
 * lines. A sandbox of its own: it starts no backend stand-in (TestApp's would set the server address again).
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner::class)
class ArticleRowTest {
    @Test
    fun aLongDescriptionWithoutASpaceIsCutWithItsPostfix() {
        val context = ContextThemeWrapper(TestApp.app, R.style.AppTheme)
        val list = FrameLayout(context)
        val holder = ArticleViewHolder(LayoutInflater.from(context).inflate(R.layout.item_article, list, false).also { list.addView(it) })
        Robolectric.buildActivity(Activity::class.java).setup().get().setContentView(list)
        val subtitle = "Ш".repeat(400)
        // Bound and laid out as the list does it; the cut is posted to run after that layout.
        holder.setArticle(Article(1, "Статья", 1, true, true, subtitle), object : OnItemClickListener<Article> {
            override fun onItemClick(item: Article) {}
        })
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED)
        list.layout(0, 0, 480, list.measuredHeight)
        shadowOf(Looper.getMainLooper()).idle()

        val description = holder.itemView.findViewById<TextView>(R.id.textViewDescription)
        assertTrue(description.text.toString(), description.text.endsWith("Подробнее") && description.text.length < subtitle.length)
        assertEquals(View.VISIBLE, description.visibility)
    }
}
