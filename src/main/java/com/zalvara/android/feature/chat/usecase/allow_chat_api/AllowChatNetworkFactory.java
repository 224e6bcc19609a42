/*
 * Builds AllowChatNetwork for Dagger from a Context, a PreferenceUtil, a Retrofit and a header
 * map. Each get() resolves the first three providers and builds a new instance. The header map's
 * Provider is handed over unresolved, so AllowChatNetwork decides when to read it. create() only
 * wraps the providers, and newInstance() serves callers that already hold the values.
 */
package com.zalvara.android.feature.chat.usecase.allow_chat_api;

import android.content.Context;

import com.zalvara.android.data.preference.PreferenceUtil;

import java.util.Map;

import dagger.internal.Factory;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class AllowChatNetworkFactory implements Factory<AllowChatNetwork> {
  private final Provider<Context> contextProvider;

  private final Provider<PreferenceUtil> preferenceProvider;

  private final Provider<Retrofit> retrofitProvider;

  /**
   * Kept as a Provider rather than a map, and passed through as-is; this class never resolves it.
   */
  private final Provider<Map<String, String>> headersProvider;

  public AllowChatNetworkFactory(Provider<Context> contextProvider,
      Provider<PreferenceUtil> preferenceProvider, Provider<Retrofit> retrofitProvider,
      Provider<Map<String, String>> headersProvider) {
    this.contextProvider = contextProvider;
    this.preferenceProvider = preferenceProvider;
    this.retrofitProvider = retrofitProvider;
    this.headersProvider = headersProvider;
  }

  @Override
  public AllowChatNetwork get() {
    return newInstance(contextProvider.get(), preferenceProvider.get(), retrofitProvider.get(), headersProvider);
  }

  public static AllowChatNetworkFactory create(Provider<Context> contextProvider,
      Provider<PreferenceUtil> preferenceProvider, Provider<Retrofit> retrofitProvider,
      Provider<Map<String, String>> headersProvider) {
    return new AllowChatNetworkFactory(contextProvider, preferenceProvider, retrofitProvider, headersProvider);
  }

  public static AllowChatNetwork newInstance(Context context,
      PreferenceUtil preferenceUtil, Retrofit retrofit,
      Provider<Map<String, String>> headersProvider) {
    return new AllowChatNetwork(context, preferenceUtil, retrofit, headersProvider);
  }
}
