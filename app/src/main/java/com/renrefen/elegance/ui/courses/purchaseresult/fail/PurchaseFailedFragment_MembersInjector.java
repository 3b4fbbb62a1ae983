/*
 * Sets PurchaseFailedFragment.viewModel from a provider. injectMembers fetches one
 * PurchaseFailedViewModel per call and passes it to the static injectViewModel, which writes the
 * field.
 */
package com.renrefen.elegance.ui.courses.purchaseresult.fail;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PurchaseFailedFragment_MembersInjector implements MembersInjector<PurchaseFailedFragment> {
  private final Provider<PurchaseFailedViewModel> viewModelProvider;

  public PurchaseFailedFragment_MembersInjector(
      Provider<PurchaseFailedViewModel> viewModelProvider) {
    this.viewModelProvider = viewModelProvider;
  }

  public static MembersInjector<PurchaseFailedFragment> create(
      Provider<PurchaseFailedViewModel> viewModelProvider) {
    return new PurchaseFailedFragment_MembersInjector(viewModelProvider);
  }

  @Override
  public void injectMembers(PurchaseFailedFragment instance) {
    injectViewModel(instance, viewModelProvider.get());
  }

  /**
   * Usable on its own to set the field without a provider; no null check is done.
   */
  public static void injectViewModel(PurchaseFailedFragment instance,
      PurchaseFailedViewModel viewModel) {
    instance.viewModel = viewModel;
  }
}
