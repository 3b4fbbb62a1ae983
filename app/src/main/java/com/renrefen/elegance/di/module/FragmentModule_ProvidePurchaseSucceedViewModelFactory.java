/*
 * Produces PurchaseSucceedViewModel instances via FragmentModule.providePurchaseSucceedViewModel.
 * The factory keeps the module and Providers for a Repository and a CoroutineDispatcher. get()
 * resolves both and delegates to the static helper, which invokes the module and guards against a
 * null result.
 */
package com.renrefen.elegance.di.module;

import com.renrefen.elegance.data.repository.Repository;
import com.renrefen.elegance.ui.courses.purchaseresult.success.PurchaseSucceedViewModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class FragmentModule_ProvidePurchaseSucceedViewModelFactory implements Factory<PurchaseSucceedViewModel> {
  private final FragmentModule module;

  private final Provider<Repository> repositoryProvider;

  private final Provider<CoroutineDispatcher> coroutineDispatcherProvider;

  public FragmentModule_ProvidePurchaseSucceedViewModelFactory(FragmentModule module,
      Provider<Repository> repositoryProvider,
      Provider<CoroutineDispatcher> coroutineDispatcherProvider) {
    this.module = module;
    this.repositoryProvider = repositoryProvider;
    this.coroutineDispatcherProvider = coroutineDispatcherProvider;
  }

  @Override
  public PurchaseSucceedViewModel get() {
    // Both Providers are consulted on every call and nothing is memoised, so repeated calls run
    // the module method again.
    return providePurchaseSucceedViewModel(module, repositoryProvider.get(), coroutineDispatcherProvider.get());
  }

  public static FragmentModule_ProvidePurchaseSucceedViewModelFactory create(
      FragmentModule module, Provider<Repository> repositoryProvider,
      Provider<CoroutineDispatcher> coroutineDispatcherProvider) {
    return new FragmentModule_ProvidePurchaseSucceedViewModelFactory(module, repositoryProvider, coroutineDispatcherProvider);
  }

  public static PurchaseSucceedViewModel providePurchaseSucceedViewModel(FragmentModule instance,
      Repository repository, CoroutineDispatcher coroutineDispatcher) {
    // Usable without a factory when the dependencies are already resolved; a null from the module
    // raises a NullPointerException with this message.
    return Preconditions.checkNotNull(instance.providePurchaseSucceedViewModel(repository, coroutineDispatcher), "Cannot return null from a non-@Nullable @Provides method");
  }
}
