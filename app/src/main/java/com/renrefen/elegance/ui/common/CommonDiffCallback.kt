/*
 * Reports list sizes for DiffUtil from the stored old and new lists, while subclasses supply the
 * item comparisons.
 */
package com.renrefen.elegance.ui.common

import androidx.recyclerview.widget.DiffUtil

abstract class CommonDiffCallback<T: Any> (oldItems: List<T>, newItems: List<T>): DiffUtil.Callback() {

    val oldItems: List<T> = oldItems
    val newItems: List<T> = newItems

    override fun getOldListSize(): Int = oldItems.size
    override fun getNewListSize(): Int = newItems.size
}
