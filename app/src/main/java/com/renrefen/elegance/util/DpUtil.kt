package com.renrefen.elegance.util

import android.content.Context

object DpUtil {
    /**
     * Converts dp to pixels for the screen density.
     */
    fun dpToPx(dp: Int, context: Context): Float {
        return dp * context.resources.displayMetrics.density
    }
}
