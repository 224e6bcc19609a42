/*
 * Static setters that fill injected fields of a BaseProfilePagerFragment2 for any detail-fragment
 * type F. Each method is a plain field assignment with no null check. Each of the nine methods
 * writes a different field, so they can run in any order, and repeating a call overwrites the
 * earlier value. Several method names differ from the field they fill, so match them by field, not
 * by name.
 */
package app.ui.profile;

import androidx.lifecycle.ViewModelProvider;

import app.inject.itsamatch.RvGatingVisibilityChecker;
import apprating.AppRatingLauncher;
import app.tracking3.TrackerManager;

import com.zalvara.android.data.preference.AppPreferenceHelper;
import com.zalvara.android.ui.profile.detail.BaseProfileDetailFragment2;
import com.zalvara.android.ui.profile.itsamatch.ExperimentBucket;
import com.zalvara.android.ui.profile.pager.BaseProfilePagerFragment2;
import com.zalvara.android.utils.tracking.snow_plow.TruVuNewTrackingCase;
import com.zalvara.android.utils.tracking.snow_plow.TrueViewTracking;


import galravo.GalraVoStatusSource;

public final class DetailPagerMembersInjector<F extends BaseProfileDetailFragment2> {


    /**
     * Fills appRatingLauncher with the given AppRatingLauncher.
     */
    public static <F extends BaseProfileDetailFragment2>  void injectAnalyticsHelper(
            BaseProfilePagerFragment2<F> instance, AppRatingLauncher appRatingLauncher) {
        instance.appRatingLauncher = appRatingLauncher;
    }

    public static <F extends BaseProfileDetailFragment2> void injectExperimentBucket(BaseProfilePagerFragment2<F> instance,
                                                                          ExperimentBucket experimentBucket){
        // The bucket is stored in casePremiumProfileAutoMove, not in a field named
        // experimentBucket.
        instance.casePremiumProfileAutoMove = experimentBucket;
    }

    public static <F extends BaseProfileDetailFragment2> void injectBus(BaseProfilePagerFragment2<F> instance,
                                                                        GalraVoStatusSource galraVoStatusSource) {
        // Assigns galraVoStatusUsecase from the given status source.
        instance.galraVoStatusUsecase = galraVoStatusSource;
    }

    /**
     * Assigns the reference itself, so the fragment works on the same AppPreferenceHelper object
     * the caller passed.
     */
    public static <F extends BaseProfileDetailFragment2> void injectPreferenceHelper(BaseProfilePagerFragment2<F> instance,
                                                                          AppPreferenceHelper preferenceHelper){
        instance.preferenceHelper = preferenceHelper;
    }

    /**
     * The checker is stored in shouldApplyRvGating.
     */
    public static <F extends BaseProfileDetailFragment2> void injectSessionManager(BaseProfilePagerFragment2<F> instance,
                                                                          RvGatingVisibilityChecker rvGatingVisibilityChecker){
        instance.shouldApplyRvGating = rvGatingVisibilityChecker;
    }

    /**
     * The TrackerManager goes into the tracker field.
     */
    public static  <F extends BaseProfileDetailFragment2> void injectNavigator(
            BaseProfilePagerFragment2<F> instance, TrackerManager tracker) {
        instance.tracker = tracker;
    }

    public static <F extends BaseProfileDetailFragment2> void injectTrueViewTracking(BaseProfilePagerFragment2<F> instance,
                                                                          TrueViewTracking trueViewTracking) {
        instance.trueViewTracking = trueViewTracking;
    }

    public static <F extends BaseProfileDetailFragment2> void injectTruVuTracking(BaseProfilePagerFragment2<F> instance,
                                                                          TruVuNewTrackingCase trueViewTracking) {
        // The TruVuNewTrackingCase goes into truvuNewtackingCase, and trueViewTracking is left to
        // injectTrueViewTracking.
        instance.truvuNewtackingCase = trueViewTracking;
    }

    public static <F extends BaseProfileDetailFragment2> void injectViewModelFactory(BaseProfilePagerFragment2<F> instance,
                                                                                     ViewModelProvider.Factory viewModelFactory) {
        // Stores the given ViewModelProvider.Factory as is; nothing here creates a view model.
        instance.viewModelFactory = viewModelFactory;
    }

}
