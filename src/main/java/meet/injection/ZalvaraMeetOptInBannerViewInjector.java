/*
 * Static setters that write four dependencies into the fields of an existing
 * ZalvaraMeetOptInBannerView: a preference helper, the meet permission state, a VOIP tracker and
 * the meet manager. Nothing is created here, and the setters do not depend on each other.
 */
package meet.injection;

import app.voip.tracking.MeetVOIPTracker;

import com.zalvara.android.data.preference.AppPreferenceHelper;
import com.zalvara.android.feature.zalvara_meet_voice.presentation.zalvara_meet_opt_in_banner.view.ZalvaraMeetOptInBannerView;
import com.zalvara.android.ui.chat.meet.IZalvaraMeetManager;
import com.zalvara.android.ui.chat.meet.MeetPermissionState;


public final class ZalvaraMeetOptInBannerViewInjector {
  public static void injectPreferenceHelper(ZalvaraMeetOptInBannerView instance,
      AppPreferenceHelper appPreferenceHelper) {
    // A setter that is never called leaves its field as it was on the view.
    instance.appPreferenceHelper = appPreferenceHelper;
  }

  public static void injectPermissionState(ZalvaraMeetOptInBannerView instance,
      MeetPermissionState meetPermissionState) {
    instance.meetPermissionState = meetPermissionState;
  }

  public static void injectMeetTracker(ZalvaraMeetOptInBannerView instance,
      MeetVOIPTracker meetTracker) {
    // The tracker is stored in the field meetTrackerVOIP, whose name differs from this parameter.
    instance.meetTrackerVOIP = meetTracker;
  }

  public static void injectMeetManager(ZalvaraMeetOptInBannerView instance,
      IZalvaraMeetManager meetManager) {
    instance.zalvaraMeetManager = meetManager;
  }
}
