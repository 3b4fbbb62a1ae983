/*
 * Creates PdfViewerViewModel instances on request by calling
 * FragmentModule.providePdfViewerViewModel with a Repository and a CoroutineDispatcher. Both come
 * from Providers held in fields, so they are looked up anew on each get(). The static helper does
 * the module call and the null check.
 */
package com.renrefen.elegance.di.module;

import com.renrefen.elegance.data.repository.Repository;
import com.renrefen.elegance.ui.mycourses.details.pdf.PdfViewerViewModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class FragmentModule_ProvidePdfViewerViewModelFactory implements Factory<PdfViewerViewModel> {
  private final FragmentModule module;

  private final Provider<Repository> repositoryProvider;

  private final Provider<CoroutineDispatcher> coroutineDispatcherProvider;

  public FragmentModule_ProvidePdfViewerViewModelFactory(FragmentModule module,
      Provider<Repository> repositoryProvider,
      Provider<CoroutineDispatcher> coroutineDispatcherProvider) {
    this.module = module;
    this.repositoryProvider = repositoryProvider;
    this.coroutineDispatcherProvider = coroutineDispatcherProvider;
  }

  @Override
  public PdfViewerViewModel get() {
    // The Repository is fetched before the dispatcher because Java evaluates arguments left to
    // right; if either Provider throws, the module is never called.
    return providePdfViewerViewModel(module, repositoryProvider.get(), coroutineDispatcherProvider.get());
  }

  public static FragmentModule_ProvidePdfViewerViewModelFactory create(FragmentModule module,
      Provider<Repository> repositoryProvider,
      Provider<CoroutineDispatcher> coroutineDispatcherProvider) {
    return new FragmentModule_ProvidePdfViewerViewModelFactory(module, repositoryProvider, coroutineDispatcherProvider);
  }

  public static PdfViewerViewModel providePdfViewerViewModel(FragmentModule instance,
      Repository repository, CoroutineDispatcher coroutineDispatcher) {
    // Turns a null return into a NullPointerException with this message, so get() never yields
    // null.
    return Preconditions.checkNotNull(instance.providePdfViewerViewModel(repository, coroutineDispatcher), "Cannot return null from a non-@Nullable @Provides method");
  }
}
