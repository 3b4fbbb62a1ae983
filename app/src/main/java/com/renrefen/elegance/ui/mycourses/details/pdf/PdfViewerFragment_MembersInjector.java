/*
 * Gives a PdfViewerFragment its view model: the provider passed to create or the constructor is
 * kept, and injectMembers asks it for a view model and assigns that through injectViewModel.
 */
package com.renrefen.elegance.ui.mycourses.details.pdf;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PdfViewerFragment_MembersInjector implements MembersInjector<PdfViewerFragment> {
  private final Provider<PdfViewerViewModel> viewModelProvider;

  public PdfViewerFragment_MembersInjector(Provider<PdfViewerViewModel> viewModelProvider) {
    this.viewModelProvider = viewModelProvider;
  }

  public static MembersInjector<PdfViewerFragment> create(
      Provider<PdfViewerViewModel> viewModelProvider) {
    return new PdfViewerFragment_MembersInjector(viewModelProvider);
  }

  @Override
  public void injectMembers(PdfViewerFragment instance) {
    injectViewModel(instance, viewModelProvider.get());
  }

  /**
   * Plain field write with no null check, so a null view model is stored as is.
   */
  public static void injectViewModel(PdfViewerFragment instance, PdfViewerViewModel viewModel) {
    instance.viewModel = viewModel;
  }
}
