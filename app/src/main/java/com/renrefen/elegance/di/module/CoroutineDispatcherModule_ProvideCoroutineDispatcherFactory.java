/*
 * Dagger factory that supplies the CoroutineDispatcher built by a CoroutineDispatcherModule; both
 * get() and the static provideCoroutineDispatcher call the module's method again on every call,
 * with no caching in this class.
 */
package com.renrefen.elegance.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import kotlinx.coroutines.CoroutineDispatcher;

public final class CoroutineDispatcherModule_ProvideCoroutineDispatcherFactory implements Factory<CoroutineDispatcher> {
  private final CoroutineDispatcherModule module;

  public CoroutineDispatcherModule_ProvideCoroutineDispatcherFactory(CoroutineDispatcherModule module) {
    this.module = module;
  }

  @Override
  public CoroutineDispatcher get() {
    return provideCoroutineDispatcher(module);
  }

  public static CoroutineDispatcherModule_ProvideCoroutineDispatcherFactory create(
      CoroutineDispatcherModule module) {
    return new CoroutineDispatcherModule_ProvideCoroutineDispatcherFactory(module);
  }

  public static CoroutineDispatcher provideCoroutineDispatcher(CoroutineDispatcherModule instance) {
    // If the module returns null, this throws NullPointerException with this message, so
    // dependents never receive a null dispatcher.
    return Preconditions.checkNotNull(instance.provideCoroutineDispatcher(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
