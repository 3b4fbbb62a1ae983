/*
 * Exposes a SimpleTokenProvider as the TokenProvider binding through ApplicationModule. It gets
 * the concrete object from its provider on each get() and null-checks what the module returns.
 */
package com.renrefen.elegance.di.module;

import com.renrefen.elegance.data.SimpleTokenProvider;
import com.renrefen.elegance.data.TokenProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideTokenProviderFactory implements Factory<TokenProvider> {
  private final ApplicationModule module;

  /**
   * Supplies the concrete SimpleTokenProvider that the module method receives. Its get() runs
   * every time this factory's get() does.
   */
  private final Provider<SimpleTokenProvider> tokenProvider;

  public ApplicationModule_ProvideTokenProviderFactory(ApplicationModule module,
      Provider<SimpleTokenProvider> tokenProvider) {
    this.module = module;
    this.tokenProvider = tokenProvider;
  }

  @Override
  public TokenProvider get() {
    return provideTokenProvider(module, tokenProvider.get());
  }

  public static ApplicationModule_ProvideTokenProviderFactory create(ApplicationModule module,
      Provider<SimpleTokenProvider> tokenProvider) {
    return new ApplicationModule_ProvideTokenProviderFactory(module, tokenProvider);
  }

  public static TokenProvider provideTokenProvider(ApplicationModule instance,
      SimpleTokenProvider tokenProvider) {
    // A null from provideTokenProvider raises NullPointerException here, with the message shown.
    return Preconditions.checkNotNull(instance.provideTokenProvider(tokenProvider), "Cannot return null from a non-@Nullable @Provides method");
  }
}
