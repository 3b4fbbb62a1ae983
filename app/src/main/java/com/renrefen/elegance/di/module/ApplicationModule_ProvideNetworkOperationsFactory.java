/*
 * Turns a SimpleNetworkOperations into the NetworkOperations binding by passing it to
 * ApplicationModule. get() first pulls the concrete object from its provider, then hands it to the
 * static method, which rejects a null result from the module.
 */
package com.renrefen.elegance.di.module;

import com.renrefen.elegance.data.network.NetworkOperations;
import com.renrefen.elegance.data.network.SimpleNetworkOperations;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideNetworkOperationsFactory implements Factory<NetworkOperations> {
  private final ApplicationModule module;

  /**
   * This provider is resolved on every get(), so whether callers share one SimpleNetworkOperations
   * depends on how it is bound, not on this class.
   */
  private final Provider<SimpleNetworkOperations> networkOperationsProvider;

  public ApplicationModule_ProvideNetworkOperationsFactory(ApplicationModule module,
      Provider<SimpleNetworkOperations> networkOperationsProvider) {
    this.module = module;
    this.networkOperationsProvider = networkOperationsProvider;
  }

  @Override
  public NetworkOperations get() {
    return provideNetworkOperations(module, networkOperationsProvider.get());
  }

  public static ApplicationModule_ProvideNetworkOperationsFactory create(ApplicationModule module,
      Provider<SimpleNetworkOperations> networkOperationsProvider) {
    return new ApplicationModule_ProvideNetworkOperationsFactory(module, networkOperationsProvider);
  }

  public static NetworkOperations provideNetworkOperations(ApplicationModule instance,
      SimpleNetworkOperations networkOperations) {
    // Callers that already hold a SimpleNetworkOperations can call this directly and skip the
    // provider. A null result throws NullPointerException.
    return Preconditions.checkNotNull(instance.provideNetworkOperations(networkOperations), "Cannot return null from a non-@Nullable @Provides method");
  }
}
