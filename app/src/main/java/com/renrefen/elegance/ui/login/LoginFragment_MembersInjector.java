/*
 * Fills a LoginFragment's three login view model fields, VkLoginViewModel, GoogleLoginViewModel
 * and FacebookLoginViewModel, each from its own provider. injectMembers asks each provider once
 * per call and hands the value to a matching static setter. Each setter writes one field directly
 * and can also be called on its own.
 */
package com.renrefen.elegance.ui.login;

import com.renrefen.elegance.ui.login.facebook.FacebookLoginViewModel;
import com.renrefen.elegance.ui.login.google.GoogleLoginViewModel;
import com.renrefen.elegance.ui.login.vk.VkLoginViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LoginFragment_MembersInjector implements MembersInjector<LoginFragment> {
  /**
   * The three providers are held for the injector's lifetime and are only read when injectMembers
   * runs.
   */
  private final Provider<VkLoginViewModel> vkLoginViewModelProvider;

  private final Provider<GoogleLoginViewModel> googleLoginViewModelProvider;

  private final Provider<FacebookLoginViewModel> facebookLoginViewModelProvider;

  /**
   * The argument order must match create and the field order: Vk first, then Google, then
   * Facebook.
   */
  public LoginFragment_MembersInjector(Provider<VkLoginViewModel> vkLoginViewModelProvider,
      Provider<GoogleLoginViewModel> googleLoginViewModelProvider,
      Provider<FacebookLoginViewModel> facebookLoginViewModelProvider) {
    this.vkLoginViewModelProvider = vkLoginViewModelProvider;
    this.googleLoginViewModelProvider = googleLoginViewModelProvider;
    this.facebookLoginViewModelProvider = facebookLoginViewModelProvider;
  }

  public static MembersInjector<LoginFragment> create(
      Provider<VkLoginViewModel> vkLoginViewModelProvider,
      Provider<GoogleLoginViewModel> googleLoginViewModelProvider,
      Provider<FacebookLoginViewModel> facebookLoginViewModelProvider) {
    return new LoginFragment_MembersInjector(vkLoginViewModelProvider, googleLoginViewModelProvider, facebookLoginViewModelProvider);
  }

  @Override
  public void injectMembers(LoginFragment instance) {
    // The fields are set in the order Vk, Google, Facebook. An exception from one provider leaves
    // the fields after it unset.
    injectVkLoginViewModel(instance, vkLoginViewModelProvider.get());
    injectGoogleLoginViewModel(instance, googleLoginViewModelProvider.get());
    injectFacebookLoginViewModel(instance, facebookLoginViewModelProvider.get());
  }

  /**
   * Each of the three setters does a plain field write with no null check, so the fields must be
   * visible within this package.
   */
  public static void injectVkLoginViewModel(LoginFragment instance,
      VkLoginViewModel vkLoginViewModel) {
    instance.vkLoginViewModel = vkLoginViewModel;
  }

  public static void injectGoogleLoginViewModel(LoginFragment instance,
      GoogleLoginViewModel googleLoginViewModel) {
    instance.googleLoginViewModel = googleLoginViewModel;
  }

  public static void injectFacebookLoginViewModel(LoginFragment instance,
      FacebookLoginViewModel facebookLoginViewModel) {
    instance.facebookLoginViewModel = facebookLoginViewModel;
  }
}
