/*
 * Fills the two injectable fields of an ArticleDetailsFragment. injectMembers takes one
 * TextViewUtil and one ArticleDetailsViewModel from the providers given at construction and writes
 * each straight into the fragment. The TextViewUtil is set through CommonBlockViewFragment's
 * static setter, which takes a CommonBlockViewFragment, so this fragment must be one and shares
 * that field.
 */
package com.renrefen.elegance.ui.articles.details;

import com.renrefen.elegance.ui.common.CommonBlockViewFragment_MembersInjector;
import com.renrefen.elegance.util.TextViewUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ArticleDetailsFragment_MembersInjector implements MembersInjector<ArticleDetailsFragment> {
  private final Provider<TextViewUtil> textViewUtilProvider;

  private final Provider<ArticleDetailsViewModel> viewModelProvider;

  public ArticleDetailsFragment_MembersInjector(Provider<TextViewUtil> textViewUtilProvider,
      Provider<ArticleDetailsViewModel> viewModelProvider) {
    this.textViewUtilProvider = textViewUtilProvider;
    this.viewModelProvider = viewModelProvider;
  }

  public static MembersInjector<ArticleDetailsFragment> create(
      Provider<TextViewUtil> textViewUtilProvider,
      Provider<ArticleDetailsViewModel> viewModelProvider) {
    return new ArticleDetailsFragment_MembersInjector(textViewUtilProvider, viewModelProvider);
  }

  @Override
  public void injectMembers(ArticleDetailsFragment instance) {
    // Set via the shared setter rather than a local one. Each injectMembers call asks the provider
    // again, so repeated calls may assign a different object.
    CommonBlockViewFragment_MembersInjector.injectTextViewUtil(instance, textViewUtilProvider.get());
    injectViewModel(instance, viewModelProvider.get());
  }

  public static void injectViewModel(ArticleDetailsFragment instance,
      ArticleDetailsViewModel viewModel) {
    // Plain field write with no null check.
    instance.viewModel = viewModel;
  }
}
