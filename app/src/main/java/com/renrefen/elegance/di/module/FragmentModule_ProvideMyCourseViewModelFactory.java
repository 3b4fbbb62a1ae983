/*
 * Produces a MyCoursesViewModel by forwarding to FragmentModule.provideMyCourseViewModel. create()
 * and the constructor are equivalent ways to bind the module and the two Providers. get() resolves
 * the Repository, then the CoroutineDispatcher, and passes them to the static helper.
 */
package com.renrefen.elegance.di.module;

import com.renrefen.elegance.data.repository.Repository;
import com.renrefen.elegance.ui.mycourses.list.MyCoursesViewModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class FragmentModule_ProvideMyCourseViewModelFactory implements Factory<MyCoursesViewModel> {
  private final FragmentModule module;

  private final Provider<Repository> repositoryProvider;

  private final Provider<CoroutineDispatcher> coroutineDispatcherProvider;

  public FragmentModule_ProvideMyCourseViewModelFactory(FragmentModule module,
      Provider<Repository> repositoryProvider,
      Provider<CoroutineDispatcher> coroutineDispatcherProvider) {
    this.module = module;
    this.repositoryProvider = repositoryProvider;
    this.coroutineDispatcherProvider = coroutineDispatcherProvider;
  }

  @Override
  public MyCoursesViewModel get() {
    return provideMyCourseViewModel(module, repositoryProvider.get(), coroutineDispatcherProvider.get());
  }

  /**
   * Static counterpart of the constructor, returning a new factory bound to the same three
   * arguments.
   */
  public static FragmentModule_ProvideMyCourseViewModelFactory create(FragmentModule module,
      Provider<Repository> repositoryProvider,
      Provider<CoroutineDispatcher> coroutineDispatcherProvider) {
    return new FragmentModule_ProvideMyCourseViewModelFactory(module, repositoryProvider, coroutineDispatcherProvider);
  }

  /**
   * Callable without a factory instance when the Repository and dispatcher are already at hand; a
   * null result from the module raises a NullPointerException carrying the message below.
   */
  public static MyCoursesViewModel provideMyCourseViewModel(FragmentModule instance,
      Repository repository, CoroutineDispatcher coroutineDispatcher) {
    return Preconditions.checkNotNull(instance.provideMyCourseViewModel(repository, coroutineDispatcher), "Cannot return null from a non-@Nullable @Provides method");
  }
}
