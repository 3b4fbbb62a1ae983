/*
 * Supplies an EditProfileFragment's view model from a provider kept in a final field.
 * injectMembers calls get on it once per call and stores the result through the static
 * injectViewModel.
 */
package com.renrefen.elegance.ui.profile.edit;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EditProfileFragment_MembersInjector implements MembersInjector<EditProfileFragment> {
  private final Provider<EditProfileViewModel> viewModelProvider;

  public EditProfileFragment_MembersInjector(Provider<EditProfileViewModel> viewModelProvider) {
    this.viewModelProvider = viewModelProvider;
  }

  public static MembersInjector<EditProfileFragment> create(
      Provider<EditProfileViewModel> viewModelProvider) {
    return new EditProfileFragment_MembersInjector(viewModelProvider);
  }

  @Override
  public void injectMembers(EditProfileFragment instance) {
    injectViewModel(instance, viewModelProvider.get());
  }

  /**
   * Public and static, so a caller can assign a view model directly without going through a
   * provider.
   */
  public static void injectViewModel(EditProfileFragment instance,
      EditProfileViewModel viewModel) {
    instance.viewModel = viewModel;
  }
}
