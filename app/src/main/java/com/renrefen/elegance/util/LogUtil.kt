/*
 * Writes any value, null included, to the debug log as text.
 */
package com.renrefen.elegance.util

import android.util.Log

fun Any?.log() {
    Log.d("Log Util", "Log Util: $this")
}
