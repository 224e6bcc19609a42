/*
 * Builds AllowChatStore for Dagger from a Context and a PreferenceUtil. Each get() resolves both
 * providers again and passes them to newInstance(), which calls the constructor in that order.
 * create() only stores the providers, so nothing is built until get() runs.
 */
package com.zalvara.android.feature.chat.usecase.allow_chat_api;

import android.content.Context;

import com.zalvara.android.data.preference.PreferenceUtil;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AllowChatStoreFactory implements Factory<AllowChatStore> {
  private final Provider<Context> contextProvider;

  private final Provider<PreferenceUtil> preferenceProvider;

  public AllowChatStoreFactory(Provider<Context> contextProvider,
      Provider<PreferenceUtil> preferenceProvider) {
    this.contextProvider = contextProvider;
    this.preferenceProvider = preferenceProvider;
  }

  @Override
  public AllowChatStore get() {
    return newInstance(contextProvider.get(), preferenceProvider.get());
  }

  public static AllowChatStoreFactory create(Provider<Context> contextProvider,
      Provider<PreferenceUtil> preferenceProvider) {
    return new AllowChatStoreFactory(contextProvider, preferenceProvider);
  }

  /**
   * Usable without providers when the caller already holds both values.
   */
  public static AllowChatStore newInstance(Context context, PreferenceUtil preferenceUtil) {
    return new AllowChatStore(context, preferenceUtil);
  }
}
