/*
 * Supplies a CourseDetailsViewModel by passing a Repository and a CoroutineDispatcher to
 * FragmentModule. get() fetches the repository, then the dispatcher, from their providers. The
 * static method calls the module and rejects a null return. Nothing is cached, so each request
 * yields whatever the module builds for that call.
 */
package com.renrefen.elegance.di.module;

import com.renrefen.elegance.data.repository.Repository;
import com.renrefen.elegance.ui.courses.detail.CourseDetailsViewModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class FragmentModule_ProvideCourseDetailsViewModelFactory implements Factory<CourseDetailsViewModel> {
  private final FragmentModule module;

  private final Provider<Repository> repositoryProvider;

  /**
   * Resolved on every get(), so the dispatcher handed over is whatever its binding returns at that
   * moment.
   */
  private final Provider<CoroutineDispatcher> coroutineDispatcherProvider;

  public FragmentModule_ProvideCourseDetailsViewModelFactory(FragmentModule module,
      Provider<Repository> repositoryProvider,
      Provider<CoroutineDispatcher> coroutineDispatcherProvider) {
    this.module = module;
    this.repositoryProvider = repositoryProvider;
    this.coroutineDispatcherProvider = coroutineDispatcherProvider;
  }

  @Override
  public CourseDetailsViewModel get() {
    return provideCourseDetailsViewModel(module, repositoryProvider.get(), coroutineDispatcherProvider.get());
  }

  public static FragmentModule_ProvideCourseDetailsViewModelFactory create(FragmentModule module,
      Provider<Repository> repositoryProvider,
      Provider<CoroutineDispatcher> coroutineDispatcherProvider) {
    return new FragmentModule_ProvideCourseDetailsViewModelFactory(module, repositoryProvider, coroutineDispatcherProvider);
  }

  public static CourseDetailsViewModel provideCourseDetailsViewModel(FragmentModule instance,
      Repository repository, CoroutineDispatcher coroutineDispatcher) {
    // If the module returns null, NullPointerException is thrown with this message. The static
    // form also serves callers that already hold both dependencies.
    return Preconditions.checkNotNull(instance.provideCourseDetailsViewModel(repository, coroutineDispatcher), "Cannot return null from a non-@Nullable @Provides method");
  }
}
