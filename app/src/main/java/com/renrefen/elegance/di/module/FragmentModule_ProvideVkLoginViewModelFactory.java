/*
 * Supplies a VkLoginViewModel by calling FragmentModule.provideVkLoginViewModel with a Repository
 * and a CoroutineDispatcher taken from stored Providers. get() resolves them per call and routes
 * through the static helper, which makes the module call and checks its result.
 */
package com.renrefen.elegance.di.module;

import com.renrefen.elegance.data.repository.Repository;
import com.renrefen.elegance.ui.login.vk.VkLoginViewModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class FragmentModule_ProvideVkLoginViewModelFactory implements Factory<VkLoginViewModel> {
  private final FragmentModule module;

  private final Provider<Repository> repositoryProvider;

  private final Provider<CoroutineDispatcher> coroutineDispatcherProvider;

  /**
   * Keeps the arguments as given; nothing is validated or resolved until get() runs.
   */
  public FragmentModule_ProvideVkLoginViewModelFactory(FragmentModule module,
      Provider<Repository> repositoryProvider,
      Provider<CoroutineDispatcher> coroutineDispatcherProvider) {
    this.module = module;
    this.repositoryProvider = repositoryProvider;
    this.coroutineDispatcherProvider = coroutineDispatcherProvider;
  }

  @Override
  public VkLoginViewModel get() {
    // Each call queries both Providers and the module again, so no view model is cached here.
    return provideVkLoginViewModel(module, repositoryProvider.get(), coroutineDispatcherProvider.get());
  }

  public static FragmentModule_ProvideVkLoginViewModelFactory create(FragmentModule module,
      Provider<Repository> repositoryProvider,
      Provider<CoroutineDispatcher> coroutineDispatcherProvider) {
    return new FragmentModule_ProvideVkLoginViewModelFactory(module, repositoryProvider, coroutineDispatcherProvider);
  }

  public static VkLoginViewModel provideVkLoginViewModel(FragmentModule instance,
      Repository repository, CoroutineDispatcher coroutineDispatcher) {
    // A null from the module triggers a NullPointerException carrying this message.
    return Preconditions.checkNotNull(instance.provideVkLoginViewModel(repository, coroutineDispatcher), "Cannot return null from a non-@Nullable @Provides method");
  }
}
