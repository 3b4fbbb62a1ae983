/*
 * Injects a TextViewUtil rather than a view model into a PushContentFragment. The stored provider
 * is asked for an instance on each injectMembers call, and the result goes into the fragment's
 * textViewUtil field.
 */
package com.renrefen.elegance.ui.push;

import com.renrefen.elegance.util.TextViewUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PushContentFragment_MembersInjector implements MembersInjector<PushContentFragment> {
  private final Provider<TextViewUtil> textViewUtilProvider;

  public PushContentFragment_MembersInjector(Provider<TextViewUtil> textViewUtilProvider) {
    this.textViewUtilProvider = textViewUtilProvider;
  }

  public static MembersInjector<PushContentFragment> create(
      Provider<TextViewUtil> textViewUtilProvider) {
    return new PushContentFragment_MembersInjector(textViewUtilProvider);
  }

  @Override
  public void injectMembers(PushContentFragment instance) {
    injectTextViewUtil(instance, textViewUtilProvider.get());
  }

  /**
   * Direct field assignment; MyCourseDetailsFragment's injector sets a field of this same helper
   * type.
   */
  public static void injectTextViewUtil(PushContentFragment instance, TextViewUtil textViewUtil) {
    instance.textViewUtil = textViewUtil;
  }
}
