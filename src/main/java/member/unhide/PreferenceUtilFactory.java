package member.unhide;

import app.account.AccountDeleteRepo;

import app.di.core.GlobalBroadcast;

import com.zalvara.android.data.preference.PreferenceUtil;

import dagger.internal.Factory;

import tz.a_2;

/**
 * Each get() returns a new UnhideMember; the three dependencies are resolved at call time, not at
 * construction.
 */
public final class PreferenceUtilFactory implements Factory<UnhideMember> {
  private final a_2<AccountDeleteRepo> accountDeleteRepoProvider;

  private final a_2<PreferenceUtil> preferenceUtilProvider;

  private final a_2<GlobalBroadcast> globalBroadcastProvider;

  public PreferenceUtilFactory(a_2<AccountDeleteRepo> accountDeleteRepoProvider,
      a_2<PreferenceUtil> preferenceUtilProvider, a_2<GlobalBroadcast> globalBroadcastProvider) {
    this.accountDeleteRepoProvider = accountDeleteRepoProvider;
    this.preferenceUtilProvider = preferenceUtilProvider;
    this.globalBroadcastProvider = globalBroadcastProvider;
  }

  public static PreferenceUtilFactory create(a_2<AccountDeleteRepo> accountDeleteRepoProvider,
      a_2<PreferenceUtil> preferenceUtilProvider, a_2<GlobalBroadcast> globalBroadcastProvider) {
    return new PreferenceUtilFactory(accountDeleteRepoProvider, preferenceUtilProvider, globalBroadcastProvider);
  }

  /**
   * Parameter order follows the UnhideMember constructor; all three types differ, so a mismatch
   * fails to compile.
   */
  public static UnhideMember newInstance(AccountDeleteRepo accountDeleteRepo, PreferenceUtil preferenceUtil,
      GlobalBroadcast globalBroadcast) {
    return new UnhideMember(accountDeleteRepo, preferenceUtil, globalBroadcast);
  }

  @Override
  public UnhideMember get() {
    // Providers are queried left to right: account repo, preference util, then broadcast.
    return newInstance(accountDeleteRepoProvider.get(), preferenceUtilProvider.get(), globalBroadcastProvider.get());
  }
}
