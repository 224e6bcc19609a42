/*
 * Gives Dagger ApiService instances built from a Retrofit provider. Each get() resolves the
 * Retrofit and constructs a new ApiService, which ErrorLabelRepoFactory below can receive through
 * its ApiService provider.
 */
package com.zalvara.android.repo;

import dagger.internal.Factory;

import retrofit2.Retrofit;

import javax.inject.Provider;

public final class ApiServiceFactory implements Factory<ApiService> {
  private final Provider<Retrofit> retrofit;

  public ApiServiceFactory(Provider<Retrofit> retrofit) {
    this.retrofit = retrofit;
  }

  @Override
  public ApiService get() {
    return newInstance(retrofit.get());
  }

  public static ApiServiceFactory create(Provider<Retrofit> retrofit) {
    return new ApiServiceFactory(retrofit);
  }

  public static ApiService newInstance(Retrofit retrofit) {
    return new ApiService(retrofit);
  }
}
