/*
 * Holds either a Left or a Right value; either() runs the matching callback and returns its result
 * typed as Any.
 */
package com.renrefen.elegance.usecases

sealed class Either<out L, out R> {
    data class Left<out L>(val a: L) : Either<L, Nothing>()
    data class Right<out R>(val b: R) : Either<Nothing, R>()

    fun either(leftAction: (L) -> Any, rightAction: (R) -> Any) =
            when (this) {
                is Left -> leftAction(a)
                is Right -> rightAction(b)
            }
}
