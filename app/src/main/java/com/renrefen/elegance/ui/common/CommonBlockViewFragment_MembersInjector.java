/*
 * Sets the textViewUtil field of a CommonBlockViewFragment from a provider.
 * ArticleDetailsFragment's injector calls the static injectTextViewUtil to fill the same field on
 * its fragment.
 */
package com.renrefen.elegance.ui.common;

import com.renrefen.elegance.util.TextViewUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CommonBlockViewFragment_MembersInjector implements MembersInjector<CommonBlockViewFragment> {
  private final Provider<TextViewUtil> textViewUtilProvider;

  public CommonBlockViewFragment_MembersInjector(Provider<TextViewUtil> textViewUtilProvider) {
    this.textViewUtilProvider = textViewUtilProvider;
  }

  public static MembersInjector<CommonBlockViewFragment> create(
      Provider<TextViewUtil> textViewUtilProvider) {
    return new CommonBlockViewFragment_MembersInjector(textViewUtilProvider);
  }

  @Override
  public void injectMembers(CommonBlockViewFragment instance) {
    injectTextViewUtil(instance, textViewUtilProvider.get());
  }

  /**
   * Callable with any CommonBlockViewFragment, subclasses included; it writes the field directly
   * and does no null check.
   */
  public static void injectTextViewUtil(CommonBlockViewFragment instance,
      TextViewUtil textViewUtil) {
    instance.textViewUtil = textViewUtil;
  }
}
