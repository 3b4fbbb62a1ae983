/*
 * Abstraction for fetching the current token, or null when none exists.
 */
package com.renrefen.elegance.data

interface TokenProvider {
    fun getToken(): String?
}
