/*
 * Builds UnhideMember objects from an AccountDeleteRepo, a PreferenceUtil and a GlobalBroadcast,
 * reading the three providers only when get() runs. The constructor and create() just store the
 * providers. newInstance() is where the UnhideMember constructor is called, so its argument order
 * is the one that must match that constructor.
 */
package member.unhide;

import app.account.AccountDeleteRepo;

import app.di.core.GlobalBroadcast;

import com.zalvara.android.data.preference.PreferenceUtil;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PreferenceUtilFactory implements Factory<UnhideMember> {
  private final Provider<AccountDeleteRepo> accountDeleteRepoProvider;

  private final Provider<PreferenceUtil> preferenceUtilProvider;

  private final Provider<GlobalBroadcast> globalBroadcastProvider;

  /**
   * Stores the providers without resolving them, so building the factory creates none of the three
   * dependencies.
   */
  public PreferenceUtilFactory(Provider<AccountDeleteRepo> accountDeleteRepoProvider,
      Provider<PreferenceUtil> preferenceUtilProvider, Provider<GlobalBroadcast> globalBroadcastProvider) {
    this.accountDeleteRepoProvider = accountDeleteRepoProvider;
    this.preferenceUtilProvider = preferenceUtilProvider;
    this.globalBroadcastProvider = globalBroadcastProvider;
  }

  public static PreferenceUtilFactory create(Provider<AccountDeleteRepo> accountDeleteRepoProvider,
      Provider<PreferenceUtil> preferenceUtilProvider, Provider<GlobalBroadcast> globalBroadcastProvider) {
    return new PreferenceUtilFactory(accountDeleteRepoProvider, preferenceUtilProvider, globalBroadcastProvider);
  }

  public static UnhideMember newInstance(AccountDeleteRepo accountDeleteRepo, PreferenceUtil preferenceUtil,
      GlobalBroadcast globalBroadcast) {
    return new UnhideMember(accountDeleteRepo, preferenceUtil, globalBroadcast);
  }

  @Override
  public UnhideMember get() {
    // The providers are read left to right, so the AccountDeleteRepo is obtained first. Each call
    // returns a new UnhideMember.
    return newInstance(accountDeleteRepoProvider.get(), preferenceUtilProvider.get(), globalBroadcastProvider.get());
  }
}
