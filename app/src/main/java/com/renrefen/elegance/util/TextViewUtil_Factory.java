/*
 * Builds TextViewUtil objects: get asks the held provider for a DeepLinkUtil and hands it to the
 * TextViewUtil constructor through newInstance. When DeepLinkUtil_Factory backs that provider,
 * each TextViewUtil request also pulls a Repository.
 */
package com.renrefen.elegance.util;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TextViewUtil_Factory implements Factory<TextViewUtil> {
  private final Provider<DeepLinkUtil> deepLinkUtilProvider;

  public TextViewUtil_Factory(Provider<DeepLinkUtil> deepLinkUtilProvider) {
    this.deepLinkUtilProvider = deepLinkUtilProvider;
  }

  @Override
  public TextViewUtil get() {
    return newInstance(deepLinkUtilProvider.get());
  }

  public static TextViewUtil_Factory create(Provider<DeepLinkUtil> deepLinkUtilProvider) {
    return new TextViewUtil_Factory(deepLinkUtilProvider);
  }

  public static TextViewUtil newInstance(DeepLinkUtil deepLinkUtil) {
    return new TextViewUtil(deepLinkUtil);
  }
}
