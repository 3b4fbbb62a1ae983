/*
 * Produces a FacebookLoginViewModel from a Repository and a CoroutineDispatcher through
 * FragmentModule. get() fetches the repository, then the dispatcher, and passes both to the static
 * method, which calls the module and rejects null. No instance is stored, so repeated get() calls
 * each reach the module.
 */
package com.renrefen.elegance.di.module;

import com.renrefen.elegance.data.repository.Repository;
import com.renrefen.elegance.ui.login.facebook.FacebookLoginViewModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class FragmentModule_ProvideFacebookLoginViewModelFactory implements Factory<FacebookLoginViewModel> {
  private final FragmentModule module;

  private final Provider<Repository> repositoryProvider;

  /**
   * Read on each get(); the dispatcher the ViewModel receives is whatever this binding yields.
   */
  private final Provider<CoroutineDispatcher> coroutineDispatcherProvider;

  public FragmentModule_ProvideFacebookLoginViewModelFactory(FragmentModule module,
      Provider<Repository> repositoryProvider,
      Provider<CoroutineDispatcher> coroutineDispatcherProvider) {
    this.module = module;
    this.repositoryProvider = repositoryProvider;
    this.coroutineDispatcherProvider = coroutineDispatcherProvider;
  }

  @Override
  public FacebookLoginViewModel get() {
    return provideFacebookLoginViewModel(module, repositoryProvider.get(), coroutineDispatcherProvider.get());
  }

  public static FragmentModule_ProvideFacebookLoginViewModelFactory create(FragmentModule module,
      Provider<Repository> repositoryProvider,
      Provider<CoroutineDispatcher> coroutineDispatcherProvider) {
    return new FragmentModule_ProvideFacebookLoginViewModelFactory(module, repositoryProvider, coroutineDispatcherProvider);
  }

  public static FacebookLoginViewModel provideFacebookLoginViewModel(FragmentModule instance,
      Repository repository, CoroutineDispatcher coroutineDispatcher) {
    // Throws NullPointerException with this message if the module returns null. The static form
    // also lets callers pass dependencies they already hold.
    return Preconditions.checkNotNull(instance.provideFacebookLoginViewModel(repository, coroutineDispatcher), "Cannot return null from a non-@Nullable @Provides method");
  }
}
