/*
 * Creates an ArticleDetailsViewModel for Dagger by handing a Repository and a CoroutineDispatcher
 * to FragmentModule. get() resolves the repository provider, then the dispatcher provider, and
 * passes both to the static method, which null-checks the module's result. No ViewModel is kept
 * here, so each get() asks the module again.
 */
package com.renrefen.elegance.di.module;

import com.renrefen.elegance.data.repository.Repository;
import com.renrefen.elegance.ui.articles.details.ArticleDetailsViewModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class FragmentModule_ProvideArticleDetailsViewModelFactory implements Factory<ArticleDetailsViewModel> {
  private final FragmentModule module;

  private final Provider<Repository> repositoryProvider;

  /**
   * Supplies the dispatcher the ViewModel is built with. Which dispatcher it is depends on the
   * binding behind this provider.
   */
  private final Provider<CoroutineDispatcher> coroutineDispatcherProvider;

  public FragmentModule_ProvideArticleDetailsViewModelFactory(FragmentModule module,
      Provider<Repository> repositoryProvider,
      Provider<CoroutineDispatcher> coroutineDispatcherProvider) {
    this.module = module;
    this.repositoryProvider = repositoryProvider;
    this.coroutineDispatcherProvider = coroutineDispatcherProvider;
  }

  @Override
  public ArticleDetailsViewModel get() {
    return provideArticleDetailsViewModel(module, repositoryProvider.get(), coroutineDispatcherProvider.get());
  }

  public static FragmentModule_ProvideArticleDetailsViewModelFactory create(FragmentModule module,
      Provider<Repository> repositoryProvider,
      Provider<CoroutineDispatcher> coroutineDispatcherProvider) {
    return new FragmentModule_ProvideArticleDetailsViewModelFactory(module, repositoryProvider, coroutineDispatcherProvider);
  }

  public static ArticleDetailsViewModel provideArticleDetailsViewModel(FragmentModule instance,
      Repository repository, CoroutineDispatcher coroutineDispatcher) {
    // Throws NullPointerException with this message if the module returns null. Callers holding
    // their own dependencies can call this form directly.
    return Preconditions.checkNotNull(instance.provideArticleDetailsViewModel(repository, coroutineDispatcher), "Cannot return null from a non-@Nullable @Provides method");
  }
}
