/*
 * Supplies InternetConnectionUtil from ApplicationModule, which needs no inputs. The instance
 * get() and the static method make the same null-checked call.
 */
package com.renrefen.elegance.di.module;

import com.renrefen.elegance.util.InternetConnectionUtil;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideInternetConnectionUtilFactory implements Factory<InternetConnectionUtil> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideInternetConnectionUtilFactory(ApplicationModule module) {
    this.module = module;
  }

  /**
   * Asks the module every time it is invoked, because this class keeps no instance. Any sharing
   * depends on what the module returns.
   */
  @Override
  public InternetConnectionUtil get() {
    return provideInternetConnectionUtil(module);
  }

  public static ApplicationModule_ProvideInternetConnectionUtilFactory create(
      ApplicationModule module) {
    return new ApplicationModule_ProvideInternetConnectionUtilFactory(module);
  }

  public static InternetConnectionUtil provideInternetConnectionUtil(ApplicationModule instance) {
    // A null from the module stops here with NullPointerException rather than reaching the
    // injection site.
    return Preconditions.checkNotNull(instance.provideInternetConnectionUtil(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
