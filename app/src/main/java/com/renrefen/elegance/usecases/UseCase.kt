/*
 * Base for operations whose run() executes on the IO dispatcher, with the result handed back on
 * the main dispatcher.
 */
package com.renrefen.elegance.usecases

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

abstract class UseCase<out Type, in Params>() {

    val backgroundScope = CoroutineScope(Dispatchers.IO)
    val uiScope = CoroutineScope(Dispatchers.Main)

    abstract suspend fun run(params: Params): Either<Failure, Type>

    fun execute(params: Params, onResult: (Either<Failure, Type>) -> Unit) {
        // run starts on IO at once; the Main coroutine suspends on await, so onResult gets the
        // Either only after run completes.
        val job = backgroundScope.async { run(params) }
        uiScope.launch { onResult(job.await()) }
    }
}
