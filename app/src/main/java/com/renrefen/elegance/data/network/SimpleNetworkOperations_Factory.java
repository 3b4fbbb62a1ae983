/*
 * Builds SimpleNetworkOperations objects for dependency injection from three providers: a
 * Retrofit, an InternetConnectionUtil and a TokenProvider. get() pulls one value from each
 * provider on each call. create() wraps providers into a factory, while newInstance() skips
 * providers and takes ready values.
 */
package com.renrefen.elegance.data.network;

import com.renrefen.elegance.data.TokenProvider;
import com.renrefen.elegance.util.InternetConnectionUtil;

import dagger.internal.Factory;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class SimpleNetworkOperations_Factory implements Factory<SimpleNetworkOperations> {
  /**
   * The providers are held rather than their values, so each get() asks them again; whether that
   * yields shared or fresh objects is up to the providers.
   */
  private final Provider<Retrofit> retrofitProvider;

  private final Provider<InternetConnectionUtil> connectionStatusUtilProvider;

  private final Provider<TokenProvider> tokenProvider;

  public SimpleNetworkOperations_Factory(
      Provider<Retrofit> retrofitProvider,
      Provider<InternetConnectionUtil> connectionStatusUtilProvider,
      Provider<TokenProvider> tokenProvider) {
    this.retrofitProvider = retrofitProvider;
    this.connectionStatusUtilProvider = connectionStatusUtilProvider;
    this.tokenProvider = tokenProvider;
  }

  @Override
  public SimpleNetworkOperations get() {
    // Nothing is cached here, so every call constructs a new SimpleNetworkOperations. The
    // providers are queried left to right: Retrofit, then connection utility, then token provider.
    return new SimpleNetworkOperations(
        retrofitProvider.get(), connectionStatusUtilProvider.get(), tokenProvider.get());
  }

  public static SimpleNetworkOperations_Factory create(
      Provider<Retrofit> retrofitProvider,
      Provider<InternetConnectionUtil> connectionStatusUtilProvider,
      Provider<TokenProvider> tokenProvider) {
    return new SimpleNetworkOperations_Factory(
        retrofitProvider, connectionStatusUtilProvider, tokenProvider);
  }

  public static SimpleNetworkOperations newInstance(
      Retrofit retrofit, InternetConnectionUtil connectionStatusUtil, TokenProvider tokenProvider) {
    return new SimpleNetworkOperations(retrofit, connectionStatusUtil, tokenProvider);
  }
}
