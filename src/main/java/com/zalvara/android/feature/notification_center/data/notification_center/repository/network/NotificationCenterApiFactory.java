/*
 * Builds NotificationCenterApi for Dagger from a Retrofit and a header map. get() resolves
 * Retrofit each time it is called. It passes the header map's Provider through unresolved, so
 * NotificationCenterApi reads the headers itself whenever it calls get() on that Provider.
 */
package com.zalvara.android.feature.notification_center.data.notification_center.repository.network;

import dagger.internal.Factory;

import java.util.Map;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class NotificationCenterApiFactory implements Factory<NotificationCenterApi> {
  private final Provider<Retrofit> retrofitProvider;

  private final Provider<Map<String, String>> headersProvider;

  public NotificationCenterApiFactory(Provider<Retrofit> retrofitProvider,
      Provider<Map<String, String>> headersProvider) {
    this.retrofitProvider = retrofitProvider;
    this.headersProvider = headersProvider;
  }

  @Override
  public NotificationCenterApi get() {
    return newInstance(retrofitProvider.get(), headersProvider);
  }

  public static NotificationCenterApiFactory create(Provider<Retrofit> retrofitProvider,
      Provider<Map<String, String>> headersProvider) {
    return new NotificationCenterApiFactory(retrofitProvider, headersProvider);
  }

  /**
   * Takes the header Provider, not a map, which matches what get() forwards.
   */
  public static NotificationCenterApi newInstance(Retrofit retrofit,
      Provider<Map<String, String>> headersProvider) {
    return new NotificationCenterApi(retrofit, headersProvider);
  }
}
