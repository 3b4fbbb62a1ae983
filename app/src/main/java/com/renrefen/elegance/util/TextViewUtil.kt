/*
 * Renders HTML into a text view and replaces every link span with a clickable span.
 * setTextWithLinks parses the HTML, collects each URLSpan and passes it to makeClickable, which
 * puts a ClickableSpan on the same range with the same flags and removes the original. On tap the
 * URL is checked through the injected deep-link helper and, if accepted, opened in a custom tab.
 */
package com.renrefen.elegance.util

import android.content.Context
import android.net.Uri
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.view.View
import android.widget.TextView

import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.text.HtmlCompat

import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class TextViewUtil @Inject constructor(val deepLinkUtil: DeepLinkUtil) {

    fun setTextWithLinks(textView: TextView, text: String?) {
        // Null text leaves the view untouched, keeping whatever it already shows.
        text?.let {
            val spanned = HtmlCompat.fromHtml(text, HtmlCompat.FROM_HTML_MODE_LEGACY)
            val spannable = SpannableStringBuilder(spanned)
            val spans: Array<URLSpan> =
                spannable.getSpans(0, spanned.length, URLSpan::class.java)
            for (span in spans) {
                makeClickable(spannable, span, textView.context)
            }
            textView.text = spannable
            // Without LinkMovementMethod the text view does not pass taps to
            // ClickableSpan.onClick.
            textView.movementMethod = LinkMovementMethod.getInstance()
        }
    }

    // Replaces the URL span with a clickable span that opens valid links in a custom tab
    private fun makeClickable(
        stringBuilder: SpannableStringBuilder,
        span: URLSpan,
        context: Context
    ) {
        val start = stringBuilder.getSpanStart(span)
        val end = stringBuilder.getSpanEnd(span)
        val flags = stringBuilder.getSpanFlags(span)
        stringBuilder.setSpan(object : ClickableSpan() {
            override fun onClick(view: View) {
                val uri = Uri.parse(span.url)
                // Links that fail the check do nothing on tap. The check runs off the main thread.
                GlobalScope.launch(Dispatchers.Main) {
                    if (deepLinkUtil.isLinkValid(uri.toString())) {
                        val builder = CustomTabsIntent.Builder()
                        val customTabsIntent = builder.build()
                        customTabsIntent.launchUrl(context, uri)
                    }
                }
            }
        }, start, end, flags)
        // Removing the URLSpan leaves the new span as the only clickable span on that range.
        stringBuilder.removeSpan(span)
    }
}
