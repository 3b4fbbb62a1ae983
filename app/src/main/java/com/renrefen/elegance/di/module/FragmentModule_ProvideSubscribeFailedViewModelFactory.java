/*
 * Creates SubscribeFailedViewModel objects by delegating to
 * FragmentModule.provideSubscribeFailedViewModel. The constructor or create() binds the module and
 * two Providers. get() pulls a Repository and a CoroutineDispatcher from them and passes
 * everything to the static helper, which calls the module and fails fast on null.
 */
package com.renrefen.elegance.di.module;

import com.renrefen.elegance.data.repository.Repository;
import com.renrefen.elegance.ui.courses.purchaseresult.fail.SubscribeFailedViewModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class FragmentModule_ProvideSubscribeFailedViewModelFactory implements Factory<SubscribeFailedViewModel> {
  private final FragmentModule module;

  private final Provider<Repository> repositoryProvider;

  private final Provider<CoroutineDispatcher> coroutineDispatcherProvider;

  public FragmentModule_ProvideSubscribeFailedViewModelFactory(FragmentModule module,
      Provider<Repository> repositoryProvider,
      Provider<CoroutineDispatcher> coroutineDispatcherProvider) {
    this.module = module;
    this.repositoryProvider = repositoryProvider;
    this.coroutineDispatcherProvider = coroutineDispatcherProvider;
  }

  @Override
  public SubscribeFailedViewModel get() {
    // The Repository is requested before the dispatcher since arguments evaluate left to right; an
    // exception from either Provider stops the call before the module runs.
    return provideSubscribeFailedViewModel(module, repositoryProvider.get(), coroutineDispatcherProvider.get());
  }

  public static FragmentModule_ProvideSubscribeFailedViewModelFactory create(
      FragmentModule module, Provider<Repository> repositoryProvider,
      Provider<CoroutineDispatcher> coroutineDispatcherProvider) {
    return new FragmentModule_ProvideSubscribeFailedViewModelFactory(module, repositoryProvider, coroutineDispatcherProvider);
  }

  public static SubscribeFailedViewModel provideSubscribeFailedViewModel(FragmentModule instance,
      Repository repository, CoroutineDispatcher coroutineDispatcher) {
    // Throws a NullPointerException with this message if the module returns null, so callers of
    // get() never receive null.
    return Preconditions.checkNotNull(instance.provideSubscribeFailedViewModel(repository, coroutineDispatcher), "Cannot return null from a non-@Nullable @Provides method");
  }
}
