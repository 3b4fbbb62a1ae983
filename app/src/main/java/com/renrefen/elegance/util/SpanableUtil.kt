/*
 * Builds the description, a space, then the postfix as one string, coloring only the postfix with
 * the app's main color.
 */
package com.renrefen.elegance.util

import android.content.res.Resources
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan

import com.renrefen.elegance.R

fun getSpanable(
    description: String, postfix: String,
    resources: Resources
): SpannableString {
    val descriptionWithPostfix = "$description $postfix"
    val spanString = SpannableString(descriptionWithPostfix)
    // Example: description "Read" and postfix "more" give "Read more", length 9, so the span runs
    // from 5 to 9, exactly the postfix.
    spanString.setSpan(
        ForegroundColorSpan(resources.getColor(R.color.appColorMain)),
        descriptionWithPostfix.length - postfix.length,
        descriptionWithPostfix.length,
        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
    )
    return spanString
}
