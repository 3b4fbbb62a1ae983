/*
 * Callback contract handing a clicked item of type T to its receiver.
 */
package com.renrefen.elegance.util

interface OnItemClickListener<T> {
    fun onItemClick(item: T)
}
