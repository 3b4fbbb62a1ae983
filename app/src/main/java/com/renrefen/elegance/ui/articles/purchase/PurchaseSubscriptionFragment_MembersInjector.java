/*
 * Sets PurchaseSubscriptionFragment.viewModel from a provider. injectMembers fetches one value per
 * call and passes it to the static injectViewModel, which writes the field directly.
 */
package com.renrefen.elegance.ui.articles.purchase;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PurchaseSubscriptionFragment_MembersInjector
    implements MembersInjector<PurchaseSubscriptionFragment> {
  /**
   * Typed as PurchaseBaseViewModel, so the fragment gets whatever that provider yields for the
   * base type.
   */
  private final Provider<PurchaseBaseViewModel> viewModelProvider;

  public PurchaseSubscriptionFragment_MembersInjector(
      Provider<PurchaseBaseViewModel> viewModelProvider) {
    this.viewModelProvider = viewModelProvider;
  }

  public static MembersInjector<PurchaseSubscriptionFragment> create(
      Provider<PurchaseBaseViewModel> viewModelProvider) {
    return new PurchaseSubscriptionFragment_MembersInjector(viewModelProvider);
  }

  @Override
  public void injectMembers(PurchaseSubscriptionFragment instance) {
    injectViewModel(instance, viewModelProvider.get());
  }

  /**
   * No null check; the argument is stored as given.
   */
  public static void injectViewModel(PurchaseSubscriptionFragment instance,
      PurchaseBaseViewModel viewModel) {
    instance.viewModel = viewModel;
  }
}
