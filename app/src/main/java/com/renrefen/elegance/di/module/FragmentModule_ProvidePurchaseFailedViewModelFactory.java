/*
 * Builds a PurchaseFailedViewModel for injection by calling
 * FragmentModule.providePurchaseFailedViewModel. get() draws a Repository and then a
 * CoroutineDispatcher from the Providers fixed at construction. It passes them, with the module,
 * to the static helper, which performs the module call and rejects a null view model.
 */
package com.renrefen.elegance.di.module;

import com.renrefen.elegance.data.repository.Repository;
import com.renrefen.elegance.ui.courses.purchaseresult.fail.PurchaseFailedViewModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class FragmentModule_ProvidePurchaseFailedViewModelFactory implements Factory<PurchaseFailedViewModel> {
  private final FragmentModule module;

  private final Provider<Repository> repositoryProvider;

  private final Provider<CoroutineDispatcher> coroutineDispatcherProvider;

  public FragmentModule_ProvidePurchaseFailedViewModelFactory(FragmentModule module,
      Provider<Repository> repositoryProvider,
      Provider<CoroutineDispatcher> coroutineDispatcherProvider) {
    this.module = module;
    this.repositoryProvider = repositoryProvider;
    this.coroutineDispatcherProvider = coroutineDispatcherProvider;
  }

  @Override
  public PurchaseFailedViewModel get() {
    return providePurchaseFailedViewModel(module, repositoryProvider.get(), coroutineDispatcherProvider.get());
  }

  /**
   * Same effect as calling the constructor directly, offered as a static entry point that returns
   * a fresh factory.
   */
  public static FragmentModule_ProvidePurchaseFailedViewModelFactory create(FragmentModule module,
      Provider<Repository> repositoryProvider,
      Provider<CoroutineDispatcher> coroutineDispatcherProvider) {
    return new FragmentModule_ProvidePurchaseFailedViewModelFactory(module, repositoryProvider, coroutineDispatcherProvider);
  }

  public static PurchaseFailedViewModel providePurchaseFailedViewModel(FragmentModule instance,
      Repository repository, CoroutineDispatcher coroutineDispatcher) {
    // checkNotNull throws a NullPointerException carrying this message when the module hands back
    // null.
    return Preconditions.checkNotNull(instance.providePurchaseFailedViewModel(repository, coroutineDispatcher), "Cannot return null from a non-@Nullable @Provides method");
  }
}
