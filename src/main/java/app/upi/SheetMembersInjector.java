/*
 * Static setter that stores the injected ExperimentBucket in an InstalledUpiAppsSheet's
 * experimentBucket field, replacing any earlier value; a null argument is stored as is.
 */
package app.upi;

import com.zalvara.android.ui.payment.pp2_modes.upi.installed_apps.InstalledUpiAppsSheet;
import com.zalvara.android.ui.profile.itsamatch.ExperimentBucket;


public final class SheetMembersInjector {

    public static void injectExperimentBucket(InstalledUpiAppsSheet instance,
                                              ExperimentBucket experimentBucket) {
        instance.experimentBucket = experimentBucket;
    }
}
