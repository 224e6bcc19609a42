/*
 * Static setters that fill six injected fields of a BaseDRPagerFragment2 for any fragment type F.
 * Each one assigns its argument directly, without a null check. Each writes its own field, so call
 * order is free and a repeated call overwrites the earlier value. Method names do not always match
 * fields: injectAnalyticsHelper fills appRatingLauncher and injectNavigator fills tracker.
 */
package app.ui.profile;

import com.zalvara.android.data.preference.AppPreferenceHelper;
import com.zalvara.android.ui.profile.detail.BaseDRFragment2;
import com.zalvara.android.ui.profile.itsamatch.ExperimentBucket;
import com.zalvara.android.ui.profile.pager.BaseDRPagerFragment2;
import com.zalvara.android.utils.tracking.snow_plow.TruVuNewTrackingCase;
import com.zalvara.android.utils.tracking.snow_plow.TrueViewTracking;

import apprating.AppRatingLauncher;
import app.tracking3.TrackerManager;


public final class PagerMembersInjector<F extends BaseDRFragment2> {


    public static <F extends BaseDRFragment2>  void injectAnalyticsHelper(
            BaseDRPagerFragment2<F> instance, AppRatingLauncher appRatingLauncher) {
        instance.appRatingLauncher = appRatingLauncher;
    }

    public static <F extends BaseDRFragment2> void injectExperimentBucket(BaseDRPagerFragment2<F> instance,
                                                                          ExperimentBucket experimentBucket){
        // The ExperimentBucket is kept in casePremiumProfileAutoMove.
        instance.casePremiumProfileAutoMove = experimentBucket;
    }

    public static <F extends BaseDRFragment2> void injectPreferenceHelper(BaseDRPagerFragment2<F> instance,
                                                                          AppPreferenceHelper preferenceHelper){
        instance.preferenceHelper = preferenceHelper;
    }

    public static  <F extends BaseDRFragment2> void injectNavigator(
            BaseDRPagerFragment2<F> instance, TrackerManager tracker) {
        // The TrackerManager goes into the tracker field.
        instance.tracker = tracker;
    }

    public static <F extends BaseDRFragment2> void injectTrueViewTracking(BaseDRPagerFragment2<F> instance,
                                                                          TrueViewTracking trueViewTracking) {
        // Only trueViewTracking is set here; truvuNewtackingCase is left to injectTruVuTracking.
        instance.trueViewTracking = trueViewTracking;
    }

    /**
     * Sets truvuNewtackingCase, not trueViewTracking, even though the parameter name is the same.
     */
    public static <F extends BaseDRFragment2> void injectTruVuTracking(BaseDRPagerFragment2<F> instance,
                                                                          TruVuNewTrackingCase trueViewTracking) {
        instance.truvuNewtackingCase = trueViewTracking;
    }

}
