/*
 * Failure kinds for the Left side of Either; network connection is the sole case.
 */
package com.renrefen.elegance.usecases

sealed class Failure {
    object NetworkConnection : Failure()
}
