/*
 * Supplies the EleganceDatabase to Dagger by delegating to ApplicationModule. get() and the static
 * provideEleganceDatabase follow one path, so both apply the same non-null check.
 */
package com.renrefen.elegance.di.module;

import com.renrefen.elegance.data.EleganceDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideEleganceDatabaseFactory implements Factory<EleganceDatabase> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideEleganceDatabaseFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public EleganceDatabase get() {
    return provideEleganceDatabase(module);
  }

  public static ApplicationModule_ProvideEleganceDatabaseFactory create(ApplicationModule module) {
    return new ApplicationModule_ProvideEleganceDatabaseFactory(module);
  }

  public static EleganceDatabase provideEleganceDatabase(ApplicationModule instance) {
    // The module method runs again on every call because nothing is cached here. A null return
    // throws NullPointerException with the message below.
    return Preconditions.checkNotNull(instance.provideEleganceDatabase(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
