/*
 * Supplies an AchievementSplashActivity with its sign-in helper, login API, registration page
 * intent selector and view model factory, using one static method per dependency. The methods need
 * no particular order and do no null checks, so whatever value is passed, including null, ends up
 * in the field.
 */
package app.di.achievement;

import androidx.lifecycle.ViewModelProvider;

import com.zalvara.android.ui.achivement_splash.AchievementSplashActivity;

import login.LoginApi;
import registration.RegPageIntentSelector;

/**
 * Each method assigns one field directly.
 */
public final class AchievementSplashActivityInjector {
  public static void injectGoogleSigninHelper(AchievementSplashActivity instance,
      GoogleSignInHelper googleSigninHelper) {
    instance.googleSigninHelper = googleSigninHelper;
  }

  public static void injectLoginApi(AchievementSplashActivity instance, LoginApi loginApi) {
    instance.loginApi = loginApi;
  }

  public static void injectRegPageIntentSelector(AchievementSplashActivity instance,
      RegPageIntentSelector regPageIntentSelector) {
    instance.regPageIntentSelector = regPageIntentSelector;
  }

  public static void injectViewModelFactory(AchievementSplashActivity instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
