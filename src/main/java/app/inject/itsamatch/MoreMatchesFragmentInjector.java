/*
 * Fills the dependency fields of a MoreMatchesFragment through nine static methods, each writing
 * one argument into one field. The fields cover coroutine dispatchers, an app rating launcher,
 * event journey compat, a global broadcast, a preference helper, a profile detail intent factory,
 * a repository, tracking and a profile type mapper. No method reads or checks its argument, so a
 * null passed in is stored as null, and a repeated call overwrites the field.
 */
package app.inject.itsamatch;

import com.zalvara.android.data.preference.AppPreferenceHelper;
import com.zalvara.android.ui.matches.more.MoreMatchesFragment;
import com.zalvara.android.utils.AppCoroutineDispatchers;
import com.zalvara.android.utils.tracking.snow_plow.TrueViewTracking;

import app.di.core.GlobalBroadcast;

import journeycompat.EventCompat;

import app.chat.block.ProfileDetailIntentFactory;
import app.chat.block.ProfileViewModelContract;

import app.injection.ProfileTypeMapper;

import apprating.AppRatingLauncher;


public final class MoreMatchesFragmentInjector {
  /**
   * The AppCoroutineDispatchers are stored in the appCoroutineDispatchers field, so the method and
   * field names differ.
   */
  public static void injectDispatchers(MoreMatchesFragment instance,
      AppCoroutineDispatchers appCoroutineDispatchers) {
    instance.appCoroutineDispatchers = appCoroutineDispatchers;
  }

  public static void injectAppRatingLauncher(MoreMatchesFragment instance,
      AppRatingLauncher appRatingLauncher) {
    instance.appRatingLauncher = appRatingLauncher;
  }

  public static void injectEventJourneyCompat(MoreMatchesFragment instance, EventCompat eventJourneyCompat) {
    instance.eventJourneyCompat = eventJourneyCompat;
  }

  public static void injectGlobalBroadcast(MoreMatchesFragment instance, GlobalBroadcast globalBroadcast) {
    instance.globalBroadcast = globalBroadcast;
  }

  public static void injectPreferenceHelper(MoreMatchesFragment instance,
      AppPreferenceHelper preferenceHelper) {
    instance.preferenceHelper = preferenceHelper;
  }

  /**
   * Despite the method name, this stores a ProfileDetailIntentFactory in the
   * profileDetailsIntentHandler field.
   */
  public static void injectPresenter(MoreMatchesFragment instance,
      ProfileDetailIntentFactory profileDetailsIntentHandler) {
    instance.profileDetailsIntentHandler = profileDetailsIntentHandler;
  }

  /**
   * The repo field receives a ProfileViewModelContract, the same type that
   * ItsAMatchPresenterFactory passes to MoreMatchViewModel as profileDetailRepo.
   */
  public static void injectRepository(MoreMatchesFragment instance,
      ProfileViewModelContract repo) {
    instance.repo = repo;
  }

  public static void injectTrueViewTracking(MoreMatchesFragment instance,
      TrueViewTracking trueViewTracking) {
    instance.trueViewTracking = trueViewTracking;
  }

  /**
   * The ProfileTypeMapper is stored in the field named typeFinder.
   */
  public static void injectTypeFinder(MoreMatchesFragment instance, ProfileTypeMapper typeFinder) {
    instance.typeFinder = typeFinder;
  }
}
