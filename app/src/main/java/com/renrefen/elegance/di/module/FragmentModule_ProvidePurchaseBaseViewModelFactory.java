/*
 * Supplies PurchaseBaseViewModel through FragmentModule.providePurchaseBaseViewModel. The module
 * and two Providers are captured once, via the constructor or create(). Each get() then resolves a
 * Repository and a CoroutineDispatcher and calls the static helper, which forwards them to the
 * module and checks the result for null.
 */
package com.renrefen.elegance.di.module;

import com.renrefen.elegance.data.repository.Repository;
import com.renrefen.elegance.ui.articles.purchase.PurchaseBaseViewModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class FragmentModule_ProvidePurchaseBaseViewModelFactory implements Factory<PurchaseBaseViewModel> {
  private final FragmentModule module;

  private final Provider<Repository> repositoryProvider;

  private final Provider<CoroutineDispatcher> coroutineDispatcherProvider;

  /**
   * Stores the three arguments unchecked; a null here surfaces only as an exception on the first
   * get().
   */
  public FragmentModule_ProvidePurchaseBaseViewModelFactory(FragmentModule module,
      Provider<Repository> repositoryProvider,
      Provider<CoroutineDispatcher> coroutineDispatcherProvider) {
    this.module = module;
    this.repositoryProvider = repositoryProvider;
    this.coroutineDispatcherProvider = coroutineDispatcherProvider;
  }

  @Override
  public PurchaseBaseViewModel get() {
    return providePurchaseBaseViewModel(module, repositoryProvider.get(), coroutineDispatcherProvider.get());
  }

  public static FragmentModule_ProvidePurchaseBaseViewModelFactory create(FragmentModule module,
      Provider<Repository> repositoryProvider,
      Provider<CoroutineDispatcher> coroutineDispatcherProvider) {
    return new FragmentModule_ProvidePurchaseBaseViewModelFactory(module, repositoryProvider, coroutineDispatcherProvider);
  }

  public static PurchaseBaseViewModel providePurchaseBaseViewModel(FragmentModule instance,
      Repository repository, CoroutineDispatcher coroutineDispatcher) {
    // A null from the module becomes a NullPointerException with the message below rather than
    // being returned.
    return Preconditions.checkNotNull(instance.providePurchaseBaseViewModel(repository, coroutineDispatcher), "Cannot return null from a non-@Nullable @Provides method");
  }
}
