/*
 * Sets ArticlesFragment.viewModel from a provider. injectMembers calls get() once per call and
 * passes the result to the static injectViewModel, which can also set the field directly without a
 * provider.
 */
package com.renrefen.elegance.ui.articles.list;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ArticlesFragment_MembersInjector implements MembersInjector<ArticlesFragment> {
  private final Provider<ArticlesViewModel> viewModelProvider;

  public ArticlesFragment_MembersInjector(Provider<ArticlesViewModel> viewModelProvider) {
    this.viewModelProvider = viewModelProvider;
  }

  public static MembersInjector<ArticlesFragment> create(
      Provider<ArticlesViewModel> viewModelProvider) {
    return new ArticlesFragment_MembersInjector(viewModelProvider);
  }

  @Override
  public void injectMembers(ArticlesFragment instance) {
    injectViewModel(instance, viewModelProvider.get());
  }

  /**
   * Direct assignment, so the field must be visible within this package. A null argument leaves
   * the field null.
   */
  public static void injectViewModel(ArticlesFragment instance, ArticlesViewModel viewModel) {
    instance.viewModel = viewModel;
  }
}
