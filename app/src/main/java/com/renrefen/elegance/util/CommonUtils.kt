/*
 * Runs the given action only in debug builds, per BuildConfig.DEBUG.
 */
package com.renrefen.elegance.util

import com.renrefen.elegance.BuildConfig

inline fun doIfDebug(action: () -> Unit) {
    if (BuildConfig.DEBUG) {
        action.invoke()
    }
}
