package app.liveevent.di;

import com.zalvara.android.feature.zalvara_live.presentation.zalvara_live_event_page.activity.FenteRioEventWebViewActivity;

import tracking.ShaadiLiveTracking;

public final class LiveEventWebViewActivityInjector {
  /**
   * This method writes fenteRioTracking directly, so that field must stay public for this
   * injector in another package.
   */
  public static void injectEventBucket(FenteRioEventWebViewActivity instance,
      ShaadiLiveTracking liveEventTracking) {
    instance.fenteRioTracking = liveEventTracking;
  }
}
