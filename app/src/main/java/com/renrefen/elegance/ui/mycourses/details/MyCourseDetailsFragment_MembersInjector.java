/*
 * Sets two fields of a MyCourseDetailsFragment, its view model and a TextViewUtil, from providers
 * held since construction. injectMembers pulls one value from each provider and passes it to the
 * matching static setter, with the view model first and the text helper second.
 */
package com.renrefen.elegance.ui.mycourses.details;

import com.renrefen.elegance.util.TextViewUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MyCourseDetailsFragment_MembersInjector implements MembersInjector<MyCourseDetailsFragment> {
  private final Provider<IMyCourseDetailsViewModel> viewModelProvider;

  private final Provider<TextViewUtil> textViewUtilProvider;

  public MyCourseDetailsFragment_MembersInjector(
      Provider<IMyCourseDetailsViewModel> viewModelProvider,
      Provider<TextViewUtil> textViewUtilProvider) {
    this.viewModelProvider = viewModelProvider;
    this.textViewUtilProvider = textViewUtilProvider;
  }

  public static MembersInjector<MyCourseDetailsFragment> create(
      Provider<IMyCourseDetailsViewModel> viewModelProvider,
      Provider<TextViewUtil> textViewUtilProvider) {
    return new MyCourseDetailsFragment_MembersInjector(viewModelProvider, textViewUtilProvider);
  }

  @Override
  public void injectMembers(MyCourseDetailsFragment instance) {
    // The two injections do not depend on each other, but their order matters on failure: if the
    // view model provider throws in get, textViewUtil is left unset.
    injectViewModel(instance, viewModelProvider.get());
    injectTextViewUtil(instance, textViewUtilProvider.get());
  }

  public static void injectViewModel(MyCourseDetailsFragment instance,
      IMyCourseDetailsViewModel viewModel) {
    instance.viewModel = viewModel;
  }

  public static void injectTextViewUtil(MyCourseDetailsFragment instance,
      TextViewUtil textViewUtil) {
    instance.textViewUtil = textViewUtil;
  }
}
