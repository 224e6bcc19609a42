/*
 * Builds PhotoRequestUseCase for Dagger from a PhotoRequestRepository and AppExecutors. Every
 * get() calls both providers and newInstance(), so each call yields a new use case. Whether the
 * repository and executors are shared between those instances depends on how their providers are
 * bound.
 */
package com.zalvara.android.model;

import dagger.internal.Factory;

import executors.AppExecutors;

import javax.inject.Provider;

import app.di.repo.PhotoRequestRepository;

public final class PhotoRequestUseCase_Factory implements
    Factory<PhotoRequestUseCase> {
  private final Provider<PhotoRequestRepository> repoProvider;

  private final Provider<AppExecutors> executorsProvider;

  public PhotoRequestUseCase_Factory(
      Provider<PhotoRequestRepository> repoProvider,
      Provider<AppExecutors> executorsProvider) {
    this.repoProvider = repoProvider;
    this.executorsProvider = executorsProvider;
  }

  @Override
  public PhotoRequestUseCase get() {
    return newInstance(repoProvider.get(), executorsProvider.get());
  }

  public static PhotoRequestUseCase_Factory create(
      Provider<PhotoRequestRepository> repoProvider,
      Provider<AppExecutors> executorsProvider) {
    return new PhotoRequestUseCase_Factory(repoProvider, executorsProvider);
  }

  /**
   * Entry point for callers that already hold a repository and executors.
   */
  public static PhotoRequestUseCase newInstance(PhotoRequestRepository photoRequestRepository,
      AppExecutors executors) {
    return new PhotoRequestUseCase(photoRequestRepository, executors);
  }
}
