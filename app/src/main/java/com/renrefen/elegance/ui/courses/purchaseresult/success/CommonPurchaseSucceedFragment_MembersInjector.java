/*
 * Sets CommonPurchaseSucceedFragment.viewModel from a provider. injectMembers takes one
 * PurchaseSucceedViewModel per call and passes it to the static injectViewModel, which writes the
 * field.
 */
package com.renrefen.elegance.ui.courses.purchaseresult.success;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CommonPurchaseSucceedFragment_MembersInjector implements MembersInjector<CommonPurchaseSucceedFragment> {
  /**
   * The type is PurchaseSucceedViewModel, not a class named after this fragment.
   */
  private final Provider<PurchaseSucceedViewModel> viewModelProvider;

  public CommonPurchaseSucceedFragment_MembersInjector(
      Provider<PurchaseSucceedViewModel> viewModelProvider) {
    this.viewModelProvider = viewModelProvider;
  }

  public static MembersInjector<CommonPurchaseSucceedFragment> create(
      Provider<PurchaseSucceedViewModel> viewModelProvider) {
    return new CommonPurchaseSucceedFragment_MembersInjector(viewModelProvider);
  }

  @Override
  public void injectMembers(CommonPurchaseSucceedFragment instance) {
    injectViewModel(instance, viewModelProvider.get());
  }

  /**
   * Plain assignment; a null argument leaves the field null.
   */
  public static void injectViewModel(CommonPurchaseSucceedFragment instance,
      PurchaseSucceedViewModel viewModel) {
    instance.viewModel = viewModel;
  }
}
