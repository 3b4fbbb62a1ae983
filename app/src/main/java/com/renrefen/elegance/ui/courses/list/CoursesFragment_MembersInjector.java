/*
 * Sets CoursesFragment.viewModel from a provider. injectMembers takes one value per call and hands
 * it to the static injectViewModel, which can also be called directly.
 */
package com.renrefen.elegance.ui.courses.list;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CoursesFragment_MembersInjector implements MembersInjector<CoursesFragment> {
  private final Provider<CoursesViewModel> viewModelProvider;

  public CoursesFragment_MembersInjector(Provider<CoursesViewModel> viewModelProvider) {
    this.viewModelProvider = viewModelProvider;
  }

  public static MembersInjector<CoursesFragment> create(
      Provider<CoursesViewModel> viewModelProvider) {
    return new CoursesFragment_MembersInjector(viewModelProvider);
  }

  @Override
  public void injectMembers(CoursesFragment instance) {
    injectViewModel(instance, viewModelProvider.get());
  }

  /**
   * Direct field write, so the field must be visible within this package; null is stored as given.
   */
  public static void injectViewModel(CoursesFragment instance, CoursesViewModel viewModel) {
    instance.viewModel = viewModel;
  }
}
