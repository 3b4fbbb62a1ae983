/*
 * Dagger members injector that fills MyCoursesFragment's viewModel field. injectMembers calls the
 * provider's get() once per injection and passes the result to the static injectViewModel.
 * injectViewModel is a plain field assignment, so it can also be called directly with any view
 * model.
 */
package com.renrefen.elegance.ui.mycourses.list;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MyCoursesFragment_MembersInjector implements MembersInjector<MyCoursesFragment> {
  private final Provider<MyCoursesViewModel> viewModelProvider;

  public MyCoursesFragment_MembersInjector(Provider<MyCoursesViewModel> viewModelProvider) {
    this.viewModelProvider = viewModelProvider;
  }

  public static MembersInjector<MyCoursesFragment> create(
      Provider<MyCoursesViewModel> viewModelProvider) {
    return new MyCoursesFragment_MembersInjector(viewModelProvider);
  }

  @Override
  public void injectMembers(MyCoursesFragment instance) {
    injectViewModel(instance, viewModelProvider.get());
  }

  public static void injectViewModel(MyCoursesFragment instance, MyCoursesViewModel viewModel) {
    instance.viewModel = viewModel;
  }
}
