/*
 * Wires the application's object graph by hand from an ApplicationModule: getRepository() builds a
 * chain from the database through the token provider and network operations up to the Repository.
 * Nothing is cached in this class, so each getRepository() call runs the module's provide methods
 * again, and any reuse of objects depends on the module. Instances come only through the nested
 * Builder, which must receive a module before build().
 */
package com.renrefen.elegance.di.component;

import com.renrefen.elegance.EleganceApp;
import com.renrefen.elegance.data.SimpleTokenProvider;
import com.renrefen.elegance.data.TokenProvider;
import com.renrefen.elegance.data.network.NetworkOperations;
import com.renrefen.elegance.data.network.SimpleNetworkOperations;
import com.renrefen.elegance.data.repository.Repository;
import com.renrefen.elegance.di.module.ApplicationModule;
import com.renrefen.elegance.di.module.ApplicationModule_ProvideEleganceDatabaseFactory;
import com.renrefen.elegance.di.module.ApplicationModule_ProvideInternetConnectionUtilFactory;
import com.renrefen.elegance.di.module.ApplicationModule_ProvideNetworkOperationsFactory;
import com.renrefen.elegance.di.module.ApplicationModule_ProvideRepositoryFactory;
import com.renrefen.elegance.di.module.ApplicationModule_ProvideRetrofitFactory;
import com.renrefen.elegance.di.module.ApplicationModule_ProvideTokenProviderFactory;
import com.renrefen.elegance.ui.MainActivity;

import dagger.internal.Preconditions;

public final class DaggerApplicationComponent implements ApplicationComponent {
  private final ApplicationModule applicationModule;

  private DaggerApplicationComponent(ApplicationModule builder) {
    this.applicationModule = builder;
  }

  public static Builder builder() {
    return new Builder();
  }

  private SimpleTokenProvider getSimpleTokenProvider() {
    // SimpleTokenProvider is constructed directly around the module's database; getTokenProvider()
    // then passes it to the module, which returns the TokenProvider used by the network layer.
    return new SimpleTokenProvider(ApplicationModule_ProvideEleganceDatabaseFactory.provideEleganceDatabase(applicationModule));
  }

  private TokenProvider getTokenProvider() {
    return ApplicationModule_ProvideTokenProviderFactory.provideTokenProvider(applicationModule, getSimpleTokenProvider());
  }

  private SimpleNetworkOperations getSimpleNetworkOperations() {
    return new SimpleNetworkOperations(ApplicationModule_ProvideRetrofitFactory.provideRetrofit(applicationModule), ApplicationModule_ProvideInternetConnectionUtilFactory.provideInternetConnectionUtil(applicationModule), getTokenProvider());
  }

  private NetworkOperations getNetworkOperations() {
    return ApplicationModule_ProvideNetworkOperationsFactory.provideNetworkOperations(applicationModule, getSimpleNetworkOperations());
  }

  @Override
  public Repository getRepository() {
    // provideInternetConnectionUtil is called here and again inside getSimpleNetworkOperations, so
    // one getRepository() makes two calls to it. The network layer and the repository share one
    // object only if the module returns the same one.
    return ApplicationModule_ProvideRepositoryFactory.provideRepository(applicationModule, getNetworkOperations(), ApplicationModule_ProvideInternetConnectionUtilFactory.provideInternetConnectionUtil(applicationModule));
  }

  @Override
  public void inject(MainActivity mainActivity) {
  }

  @Override
  public void inject(EleganceApp eleganceApp) {
  }

  public static final class Builder {
    private ApplicationModule applicationModule;

    private Builder() {
    }

    public Builder applicationModule(ApplicationModule applicationModule) {
      // A null module fails at once with a NullPointerException rather than later in build().
      this.applicationModule = Preconditions.checkNotNull(applicationModule);
      return this;
    }

    public ApplicationComponent build() {
      // Throws IllegalStateException if applicationModule(...) was never called, so that setter
      // must run before build().
      Preconditions.checkBuilderRequirement(applicationModule, ApplicationModule.class);
      return new DaggerApplicationComponent(applicationModule);
    }
  }
}
