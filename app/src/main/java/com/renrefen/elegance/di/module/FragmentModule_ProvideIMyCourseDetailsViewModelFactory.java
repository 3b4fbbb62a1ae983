/*
 * Supplies an IMyCourseDetailsViewModel to Dagger by delegating to
 * FragmentModule.provideIMyCourseDetailsViewModel. The constructor or create() captures the module
 * and two Providers. Each get() then resolves a Repository and a CoroutineDispatcher from them and
 * passes both to the static helper, which calls the module and rejects a null result.
 */
package com.renrefen.elegance.di.module;

import com.renrefen.elegance.data.repository.Repository;
import com.renrefen.elegance.ui.mycourses.details.IMyCourseDetailsViewModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class FragmentModule_ProvideIMyCourseDetailsViewModelFactory implements Factory<IMyCourseDetailsViewModel> {
  private final FragmentModule module;

  private final Provider<Repository> repositoryProvider;

  private final Provider<CoroutineDispatcher> coroutineDispatcherProvider;

  public FragmentModule_ProvideIMyCourseDetailsViewModelFactory(FragmentModule module,
      Provider<Repository> repositoryProvider,
      Provider<CoroutineDispatcher> coroutineDispatcherProvider) {
    this.module = module;
    this.repositoryProvider = repositoryProvider;
    this.coroutineDispatcherProvider = coroutineDispatcherProvider;
  }

  @Override
  public IMyCourseDetailsViewModel get() {
    // Arguments are evaluated left to right, so the Repository Provider is queried before the
    // dispatcher Provider on every call; nothing here caches the view model.
    return provideIMyCourseDetailsViewModel(module, repositoryProvider.get(), coroutineDispatcherProvider.get());
  }

  public static FragmentModule_ProvideIMyCourseDetailsViewModelFactory create(
      FragmentModule module, Provider<Repository> repositoryProvider,
      Provider<CoroutineDispatcher> coroutineDispatcherProvider) {
    return new FragmentModule_ProvideIMyCourseDetailsViewModelFactory(module, repositoryProvider, coroutineDispatcherProvider);
  }

  public static IMyCourseDetailsViewModel provideIMyCourseDetailsViewModel(
      FragmentModule instance, Repository repository, CoroutineDispatcher coroutineDispatcher) {
    // A null from the module method makes checkNotNull throw a NullPointerException carrying this
    // message instead of returning null.
    return Preconditions.checkNotNull(instance.provideIMyCourseDetailsViewModel(repository, coroutineDispatcher), "Cannot return null from a non-@Nullable @Provides method");
  }
}
