package com.renrefen.elegance.util

/**
 * Used as a wrapper for data that represents an event.
 */
class Event<out T>(private val content: T) {

    var isHandled = false
        private set // Allow external read but not write

    /**
     * Returns the content and prevents its use again. This method will return null if already handled.
     */
    fun getContentIfNotHandled(): T? {
        return if (isHandled) {
            null
        } else {
            isHandled = true
            content
        }
    }

    /**
     * Returns the content, even if it's already been handled.
     */
     fun peekContent(): T = content
}
