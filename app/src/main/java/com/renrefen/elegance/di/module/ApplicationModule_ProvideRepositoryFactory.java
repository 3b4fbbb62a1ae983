/*
 * Builds the Repository binding from a NetworkOperations and an InternetConnectionUtil. get()
 * resolves both providers and passes them to ApplicationModule.provideRepository. Java evaluates
 * arguments left to right, so network operations are resolved first. The static method then
 * rejects a null result.
 */
package com.renrefen.elegance.di.module;

import com.renrefen.elegance.data.network.NetworkOperations;
import com.renrefen.elegance.data.repository.Repository;
import com.renrefen.elegance.util.InternetConnectionUtil;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideRepositoryFactory implements Factory<Repository> {
  private final ApplicationModule module;

  private final Provider<NetworkOperations> networkOperationsProvider;

  private final Provider<InternetConnectionUtil> connectionUtilProvider;

  public ApplicationModule_ProvideRepositoryFactory(ApplicationModule module,
      Provider<NetworkOperations> networkOperationsProvider,
      Provider<InternetConnectionUtil> connectionUtilProvider) {
    this.module = module;
    this.networkOperationsProvider = networkOperationsProvider;
    this.connectionUtilProvider = connectionUtilProvider;
  }

  @Override
  public Repository get() {
    // Both providers are queried on each call, so any unscoped upstream object is new every time
    // this factory runs.
    return provideRepository(module, networkOperationsProvider.get(), connectionUtilProvider.get());
  }

  public static ApplicationModule_ProvideRepositoryFactory create(ApplicationModule module,
      Provider<NetworkOperations> networkOperationsProvider,
      Provider<InternetConnectionUtil> connectionUtilProvider) {
    return new ApplicationModule_ProvideRepositoryFactory(module, networkOperationsProvider, connectionUtilProvider);
  }

  public static Repository provideRepository(ApplicationModule instance,
      NetworkOperations networkOperations, InternetConnectionUtil connectionUtil) {
    // Throws NullPointerException with the message below if the module yields null. This static
    // form lets callers supply their own dependencies.
    return Preconditions.checkNotNull(instance.provideRepository(networkOperations, connectionUtil), "Cannot return null from a non-@Nullable @Provides method");
  }
}
