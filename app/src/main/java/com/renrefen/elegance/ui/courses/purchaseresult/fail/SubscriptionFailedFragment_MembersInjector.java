/*
 * Sets SubscriptionFailedFragment.viewModel from a provider. injectMembers fetches one value per
 * call and routes it through the static injectViewModel.
 */
package com.renrefen.elegance.ui.courses.purchaseresult.fail;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SubscriptionFailedFragment_MembersInjector implements MembersInjector<SubscriptionFailedFragment> {
  /**
   * The type here is SubscribeFailedViewModel, not a class named after the fragment.
   */
  private final Provider<SubscribeFailedViewModel> viewModelProvider;

  public SubscriptionFailedFragment_MembersInjector(
      Provider<SubscribeFailedViewModel> viewModelProvider) {
    this.viewModelProvider = viewModelProvider;
  }

  public static MembersInjector<SubscriptionFailedFragment> create(
      Provider<SubscribeFailedViewModel> viewModelProvider) {
    return new SubscriptionFailedFragment_MembersInjector(viewModelProvider);
  }

  @Override
  public void injectMembers(SubscriptionFailedFragment instance) {
    injectViewModel(instance, viewModelProvider.get());
  }

  /**
   * Stores the argument directly with no null check.
   */
  public static void injectViewModel(SubscriptionFailedFragment instance,
      SubscribeFailedViewModel viewModel) {
    instance.viewModel = viewModel;
  }
}
