/*
 * Creates an EditProfileViewModel from a Repository and a CoroutineDispatcher by delegating to
 * FragmentModule. get() obtains the repository, then the dispatcher, and hands both to the static
 * method, which null-checks the result. Because nothing is held here, a new module call happens on
 * every get().
 */
package com.renrefen.elegance.di.module;

import com.renrefen.elegance.data.repository.Repository;
import com.renrefen.elegance.ui.profile.edit.EditProfileViewModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class FragmentModule_ProvideEditProfileViewModelFactory implements Factory<EditProfileViewModel> {
  private final FragmentModule module;

  private final Provider<Repository> repositoryProvider;

  /**
   * Gives the dispatcher passed to the module on each call. Its identity depends on the binding
   * behind it.
   */
  private final Provider<CoroutineDispatcher> coroutineDispatcherProvider;

  public FragmentModule_ProvideEditProfileViewModelFactory(FragmentModule module,
      Provider<Repository> repositoryProvider,
      Provider<CoroutineDispatcher> coroutineDispatcherProvider) {
    this.module = module;
    this.repositoryProvider = repositoryProvider;
    this.coroutineDispatcherProvider = coroutineDispatcherProvider;
  }

  @Override
  public EditProfileViewModel get() {
    return provideEditProfileViewModel(module, repositoryProvider.get(), coroutineDispatcherProvider.get());
  }

  public static FragmentModule_ProvideEditProfileViewModelFactory create(FragmentModule module,
      Provider<Repository> repositoryProvider,
      Provider<CoroutineDispatcher> coroutineDispatcherProvider) {
    return new FragmentModule_ProvideEditProfileViewModelFactory(module, repositoryProvider, coroutineDispatcherProvider);
  }

  public static EditProfileViewModel provideEditProfileViewModel(FragmentModule instance,
      Repository repository, CoroutineDispatcher coroutineDispatcher) {
    // Throws NullPointerException with this message when the module returns null. Callers may
    // invoke this directly with their own repository and dispatcher.
    return Preconditions.checkNotNull(instance.provideEditProfileViewModel(repository, coroutineDispatcher), "Cannot return null from a non-@Nullable @Provides method");
  }
}
