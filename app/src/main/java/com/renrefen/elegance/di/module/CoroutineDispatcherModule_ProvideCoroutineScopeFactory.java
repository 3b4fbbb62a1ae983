package com.renrefen.elegance.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import kotlinx.coroutines.CoroutineDispatcher;

/**
 * Supplies the CoroutineDispatcher binding. Every get() calls the module again, so nothing is
 * cached here.
 */
public final class CoroutineDispatcherModule_ProvideCoroutineScopeFactory implements Factory<CoroutineDispatcher> {
  private final CoroutineDispatcherModule module;

  public CoroutineDispatcherModule_ProvideCoroutineScopeFactory(CoroutineDispatcherModule module) {
    this.module = module;
  }

  @Override
  public CoroutineDispatcher get() {
    return provideCoroutineScope(module);
  }

  public static CoroutineDispatcherModule_ProvideCoroutineScopeFactory create(
      CoroutineDispatcherModule module) {
    return new CoroutineDispatcherModule_ProvideCoroutineScopeFactory(module);
  }

  /**
   * A null from the module throws NullPointerException with the message below.
   */
  public static CoroutineDispatcher provideCoroutineScope(CoroutineDispatcherModule instance) {
    return Preconditions.checkNotNull(instance.provideCoroutineScope(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
