/*
 * Assigns a FeedbackFragment's view model: create wraps the given provider in a new injector, and
 * injectMembers reads a view model from that provider and writes it into the fragment.
 */
package com.renrefen.elegance.ui.profile.feedback;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FeedbackFragment_MembersInjector implements MembersInjector<FeedbackFragment> {
  private final Provider<FeedbackViewModel> viewModelProvider;

  public FeedbackFragment_MembersInjector(Provider<FeedbackViewModel> viewModelProvider) {
    this.viewModelProvider = viewModelProvider;
  }

  public static MembersInjector<FeedbackFragment> create(
      Provider<FeedbackViewModel> viewModelProvider) {
    return new FeedbackFragment_MembersInjector(viewModelProvider);
  }

  @Override
  public void injectMembers(FeedbackFragment instance) {
    // The provider is read at injection time, not at construction, so it is asked again on every
    // injectMembers call.
    injectViewModel(instance, viewModelProvider.get());
  }

  public static void injectViewModel(FeedbackFragment instance, FeedbackViewModel viewModel) {
    instance.viewModel = viewModel;
  }
}
