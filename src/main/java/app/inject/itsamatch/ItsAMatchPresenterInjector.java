/*
 * Assigns a TrueViewTracking to the trueViewTracking field of a MoreMatchViewModel.
 * ItsAMatchPresenterFactory.get calls it right after construction.
 */
package app.inject.itsamatch;

import com.zalvara.android.utils.tracking.snow_plow.TrueViewTracking;


public final class ItsAMatchPresenterInjector {
  public static void injectTrueViewTracking(MoreMatchViewModel instance,
      TrueViewTracking trueViewTracking) {
    instance.trueViewTracking = trueViewTracking;
  }
}
