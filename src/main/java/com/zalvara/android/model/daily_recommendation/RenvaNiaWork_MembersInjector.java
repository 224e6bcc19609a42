/*
 * Resolves an IRenvaNiaRepo and writes it into RenvaNiaWork.repo. injectMembers() calls the
 * provider each time, so two injections may assign different repos.
 */
package com.zalvara.android.model.daily_recommendation;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills RenvaNiaWork.repo after construction. The factory calls injectRepo directly
 * with the same effect.
 */
public final class RenvaNiaWork_MembersInjector implements
    MembersInjector<RenvaNiaWork> {
  private final Provider<IRenvaNiaRepo> repoProvider;

  public RenvaNiaWork_MembersInjector(
      Provider<IRenvaNiaRepo> repoProvider) {
    this.repoProvider = repoProvider;
  }

  /**
   * Typed as MembersInjector, so callers depend only on injectMembers().
   */
  public static MembersInjector<RenvaNiaWork> create(
      Provider<IRenvaNiaRepo> repoProvider) {
    return new RenvaNiaWork_MembersInjector(repoProvider);
  }

  @Override
  public void injectMembers(RenvaNiaWork instance) {
    injectRepo(instance, repoProvider.get());
  }

  /**
   * Direct field write, so repo must be visible to this package; any earlier value is overwritten.
   */
  public static void injectRepo(RenvaNiaWork instance,
      IRenvaNiaRepo repo) {
    instance.repo = repo;
  }
}
