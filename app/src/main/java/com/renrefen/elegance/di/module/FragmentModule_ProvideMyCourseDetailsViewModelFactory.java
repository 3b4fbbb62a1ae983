/*
 * Builds a MyCourseDetailsViewModel for Dagger through
 * FragmentModule.provideMyCourseDetailsViewModel. The module and the Repository and
 * CoroutineDispatcher Providers are fixed at construction. get() unwraps both Providers and hands
 * the values to the static helper, which calls the module and refuses a null answer.
 */
package com.renrefen.elegance.di.module;

import com.renrefen.elegance.data.repository.Repository;
import com.renrefen.elegance.ui.mycourses.details.MyCourseDetailsViewModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class FragmentModule_ProvideMyCourseDetailsViewModelFactory implements Factory<MyCourseDetailsViewModel> {
  private final FragmentModule module;

  private final Provider<Repository> repositoryProvider;

  private final Provider<CoroutineDispatcher> coroutineDispatcherProvider;

  /**
   * Arguments are stored as given without checks, so a null module or Provider only shows up as an
   * exception on the first get().
   */
  public FragmentModule_ProvideMyCourseDetailsViewModelFactory(FragmentModule module,
      Provider<Repository> repositoryProvider,
      Provider<CoroutineDispatcher> coroutineDispatcherProvider) {
    this.module = module;
    this.repositoryProvider = repositoryProvider;
    this.coroutineDispatcherProvider = coroutineDispatcherProvider;
  }

  @Override
  public MyCourseDetailsViewModel get() {
    // Every call re-queries both Providers and the module method; this class holds no cached view
    // model.
    return provideMyCourseDetailsViewModel(module, repositoryProvider.get(), coroutineDispatcherProvider.get());
  }

  public static FragmentModule_ProvideMyCourseDetailsViewModelFactory create(
      FragmentModule module, Provider<Repository> repositoryProvider,
      Provider<CoroutineDispatcher> coroutineDispatcherProvider) {
    return new FragmentModule_ProvideMyCourseDetailsViewModelFactory(module, repositoryProvider, coroutineDispatcherProvider);
  }

  public static MyCourseDetailsViewModel provideMyCourseDetailsViewModel(FragmentModule instance,
      Repository repository, CoroutineDispatcher coroutineDispatcher) {
    // checkNotNull throws a NullPointerException with this message if the module returns null.
    return Preconditions.checkNotNull(instance.provideMyCourseDetailsViewModel(repository, coroutineDispatcher), "Cannot return null from a non-@Nullable @Provides method");
  }
}
