/*
 * Fills the viewModel and textViewUtil fields of a CourseDetailsFragment from two providers.
 * Unlike ArticleDetailsFragment, the TextViewUtil here goes through this class's own static
 * setter. The fragment itself declares that field, not CommonBlockViewFragment's.
 */
package com.renrefen.elegance.ui.courses.detail;

import com.renrefen.elegance.util.TextViewUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CourseDetailsFragment_MembersInjector implements MembersInjector<CourseDetailsFragment> {
  private final Provider<CourseDetailsViewModel> viewModelProvider;

  private final Provider<TextViewUtil> textViewUtilProvider;

  public CourseDetailsFragment_MembersInjector(Provider<CourseDetailsViewModel> viewModelProvider,
      Provider<TextViewUtil> textViewUtilProvider) {
    this.viewModelProvider = viewModelProvider;
    this.textViewUtilProvider = textViewUtilProvider;
  }

  public static MembersInjector<CourseDetailsFragment> create(
      Provider<CourseDetailsViewModel> viewModelProvider,
      Provider<TextViewUtil> textViewUtilProvider) {
    return new CourseDetailsFragment_MembersInjector(viewModelProvider, textViewUtilProvider);
  }

  @Override
  public void injectMembers(CourseDetailsFragment instance) {
    // The view model is set before the TextViewUtil. Each provider is asked once per injectMembers
    // call.
    injectViewModel(instance, viewModelProvider.get());
    injectTextViewUtil(instance, textViewUtilProvider.get());
  }

  public static void injectViewModel(CourseDetailsFragment instance,
      CourseDetailsViewModel viewModel) {
    instance.viewModel = viewModel;
  }

  /**
   * Writes CourseDetailsFragment's own textViewUtil field, not CommonBlockViewFragment's.
   */
  public static void injectTextViewUtil(CourseDetailsFragment instance,
      TextViewUtil textViewUtil) {
    instance.textViewUtil = textViewUtil;
  }
}
