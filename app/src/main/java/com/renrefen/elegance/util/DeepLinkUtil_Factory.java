/*
 * Builds DeepLinkUtil objects: get obtains a Repository from the held provider and passes it to
 * newInstance, which calls the DeepLinkUtil constructor.
 */
package com.renrefen.elegance.util;

import com.renrefen.elegance.data.repository.Repository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DeepLinkUtil_Factory implements Factory<DeepLinkUtil> {
  private final Provider<Repository> repositoryProvider;

  public DeepLinkUtil_Factory(Provider<Repository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public DeepLinkUtil get() {
    return newInstance(repositoryProvider.get());
  }

  public static DeepLinkUtil_Factory create(Provider<Repository> repositoryProvider) {
    return new DeepLinkUtil_Factory(repositoryProvider);
  }

  /**
   * Static, so code that already holds a Repository can build a DeepLinkUtil without a provider.
   */
  public static DeepLinkUtil newInstance(Repository repository) {
    return new DeepLinkUtil(repository);
  }
}
