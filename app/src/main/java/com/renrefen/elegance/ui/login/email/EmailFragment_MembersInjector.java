/*
 * Gives an EmailFragment its view model: the provider passed to create or the constructor is kept,
 * and injectMembers asks it for a view model and hands that to injectViewModel.
 */
package com.renrefen.elegance.ui.login.email;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EmailFragment_MembersInjector implements MembersInjector<EmailFragment> {
  private final Provider<EmailViewModel> viewModelProvider;

  public EmailFragment_MembersInjector(Provider<EmailViewModel> viewModelProvider) {
    this.viewModelProvider = viewModelProvider;
  }

  public static MembersInjector<EmailFragment> create(
      Provider<EmailViewModel> viewModelProvider) {
    return new EmailFragment_MembersInjector(viewModelProvider);
  }

  @Override
  public void injectMembers(EmailFragment instance) {
    injectViewModel(instance, viewModelProvider.get());
  }

  /**
   * Writes the field directly, so the fragment's viewModel must not be private; callers may also
   * use this to set a view model by hand.
   */
  public static void injectViewModel(EmailFragment instance, EmailViewModel viewModel) {
    instance.viewModel = viewModel;
  }
}
