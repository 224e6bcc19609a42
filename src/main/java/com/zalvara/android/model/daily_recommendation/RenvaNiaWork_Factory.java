/*
 * Builds RenvaNiaWork in two steps. It constructs the worker from a Context and WorkerParameters,
 * then sets its repo field through RenvaNiaWork_MembersInjector.injectRepo(). Each get() resolves
 * all three providers and returns a new worker with repo filled.
 */
package com.zalvara.android.model.daily_recommendation;

import android.content.Context;

import androidx.work.WorkerParameters;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RenvaNiaWork_Factory implements
    Factory<RenvaNiaWork> {
  private final Provider<Context> contextProvider;

  private final Provider<WorkerParameters> workerParametersProvider;

  private final Provider<IRenvaNiaRepo> repoProvider;

  public RenvaNiaWork_Factory(Provider<Context> contextProvider,
      Provider<WorkerParameters> workerParametersProvider,
      Provider<IRenvaNiaRepo> repoProvider) {
    this.contextProvider = contextProvider;
    this.workerParametersProvider = workerParametersProvider;
    this.repoProvider = repoProvider;
  }

  @Override
  public RenvaNiaWork get() {
    // repo is not a constructor argument, so it is still unset while the RenvaNiaWork constructor
    // runs and until the next line.
    RenvaNiaWork instance = newInstance(contextProvider.get(),
        workerParametersProvider.get());
    RenvaNiaWork_MembersInjector.injectRepo(instance, repoProvider.get());
    return instance;
  }

  public static RenvaNiaWork_Factory create(Provider<Context> contextProvider,
      Provider<WorkerParameters> workerParametersProvider,
      Provider<IRenvaNiaRepo> repoProvider) {
    return new RenvaNiaWork_Factory(contextProvider, workerParametersProvider, repoProvider);
  }

  /**
   * Returns a worker without repo; a caller using this directly must call injectRepo() itself.
   */
  public static RenvaNiaWork newInstance(Context context,
      WorkerParameters workerParams) {
    return new RenvaNiaWork(context, workerParams);
  }
}
