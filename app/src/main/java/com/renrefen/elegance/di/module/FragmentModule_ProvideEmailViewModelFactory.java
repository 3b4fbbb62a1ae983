/*
 * Supplies an EmailViewModel by giving FragmentModule a Repository and a CoroutineDispatcher.
 * get() resolves them in argument order, repository first, then goes through the static method so
 * the null check is applied. This class keeps no ViewModel, so each get() calls the module again.
 */
package com.renrefen.elegance.di.module;

import com.renrefen.elegance.data.repository.Repository;
import com.renrefen.elegance.ui.login.email.EmailViewModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class FragmentModule_ProvideEmailViewModelFactory implements Factory<EmailViewModel> {
  private final FragmentModule module;

  private final Provider<Repository> repositoryProvider;

  private final Provider<CoroutineDispatcher> coroutineDispatcherProvider;

  public FragmentModule_ProvideEmailViewModelFactory(FragmentModule module,
      Provider<Repository> repositoryProvider,
      Provider<CoroutineDispatcher> coroutineDispatcherProvider) {
    this.module = module;
    this.repositoryProvider = repositoryProvider;
    this.coroutineDispatcherProvider = coroutineDispatcherProvider;
  }

  @Override
  public EmailViewModel get() {
    // Both providers are consulted afresh on every invocation.
    return provideEmailViewModel(module, repositoryProvider.get(), coroutineDispatcherProvider.get());
  }

  public static FragmentModule_ProvideEmailViewModelFactory create(FragmentModule module,
      Provider<Repository> repositoryProvider,
      Provider<CoroutineDispatcher> coroutineDispatcherProvider) {
    return new FragmentModule_ProvideEmailViewModelFactory(module, repositoryProvider, coroutineDispatcherProvider);
  }

  public static EmailViewModel provideEmailViewModel(FragmentModule instance, Repository repository,
      CoroutineDispatcher coroutineDispatcher) {
    // A null from the module becomes NullPointerException with the message below, instead of a
    // null injected value.
    return Preconditions.checkNotNull(instance.provideEmailViewModel(repository, coroutineDispatcher), "Cannot return null from a non-@Nullable @Provides method");
  }
}
