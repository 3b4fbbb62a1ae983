/*
 * Supplies a GoogleLoginViewModel by passing a Repository and a CoroutineDispatcher to
 * FragmentModule. get() resolves the repository, then the dispatcher, in argument order. The
 * static method calls the module and null-checks what comes back. This class holds nothing between
 * calls, so each get() asks the module again.
 */
package com.renrefen.elegance.di.module;

import com.renrefen.elegance.data.repository.Repository;
import com.renrefen.elegance.ui.login.google.GoogleLoginViewModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class FragmentModule_ProvideGoogleLoginViewModelFactory implements Factory<GoogleLoginViewModel> {
  private final FragmentModule module;

  private final Provider<Repository> repositoryProvider;

  /**
   * Provides the dispatcher handed to the module. It is resolved on every get().
   */
  private final Provider<CoroutineDispatcher> coroutineDispatcherProvider;

  public FragmentModule_ProvideGoogleLoginViewModelFactory(FragmentModule module,
      Provider<Repository> repositoryProvider,
      Provider<CoroutineDispatcher> coroutineDispatcherProvider) {
    this.module = module;
    this.repositoryProvider = repositoryProvider;
    this.coroutineDispatcherProvider = coroutineDispatcherProvider;
  }

  @Override
  public GoogleLoginViewModel get() {
    return provideGoogleLoginViewModel(module, repositoryProvider.get(), coroutineDispatcherProvider.get());
  }

  public static FragmentModule_ProvideGoogleLoginViewModelFactory create(FragmentModule module,
      Provider<Repository> repositoryProvider,
      Provider<CoroutineDispatcher> coroutineDispatcherProvider) {
    return new FragmentModule_ProvideGoogleLoginViewModelFactory(module, repositoryProvider, coroutineDispatcherProvider);
  }

  public static GoogleLoginViewModel provideGoogleLoginViewModel(FragmentModule instance,
      Repository repository, CoroutineDispatcher coroutineDispatcher) {
    // If the module returns null, NullPointerException is thrown with this message. Callers with
    // their own dependencies can use this static form directly.
    return Preconditions.checkNotNull(instance.provideGoogleLoginViewModel(repository, coroutineDispatcher), "Cannot return null from a non-@Nullable @Provides method");
  }
}
