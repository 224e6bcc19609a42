/*
 * Writes dependencies straight into three fields of a FenteRioOnboardingActivity: an
 * AppPreferenceHelper, a PersistablePreferencesHelper and a ShaadiLiveTracking. Each static method
 * sets one field and reads nothing, so the methods can run in any order, and calling one again
 * replaces the earlier value.
 */
package app.inject.fenterio;

import tracking.ShaadiLiveTracking;

import com.zalvara.android.data.preference.AppPreferenceHelper;
import com.zalvara.android.data.preference.persistable_preferences.PersistablePreferencesHelper;
import com.zalvara.android.feature.zalvara_live.presentation.zalvara_live_onboarding.activity.FenteRioOnboardingActivity;


public final class FenteRioOnboardingActivityInjector {
  public static void injectAppPreferences(FenteRioOnboardingActivity instance,
      AppPreferenceHelper appPreferenceHelper) {
    instance.appPreferenceHelper = appPreferenceHelper;
  }

  public static void injectPersistablePreferences(FenteRioOnboardingActivity instance,
      PersistablePreferencesHelper persistablePreferencesHelper) {
    instance.persistablePreferencesHelper = persistablePreferencesHelper;
  }

  /**
   * The ShaadiLiveTracking argument ends up in the fenteRioTracking field.
   */
  public static void injectHelper(FenteRioOnboardingActivity instance,
      ShaadiLiveTracking fenteRioTracking) {
    instance.fenteRioTracking = fenteRioTracking;
  }
}
