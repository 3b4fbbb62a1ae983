/*
 * Supplies Dispatchers.IO wherever an injected CoroutineDispatcher is needed, keeping that work
 * off the main thread.
 */
package com.renrefen.elegance.di.module

import dagger.Module
import dagger.Provides
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

@Module
class CoroutineDispatcherModule {

    @Provides
    fun provideCoroutineDispatcher(): CoroutineDispatcher = Dispatchers.IO
}
