package app.upi;

import com.zalvara.android.ui.payment.pp2_modes.upi.installed_apps.InstalledUpiAppsSheet;
import com.zalvara.android.ui.profile.itsamatch.ExperimentBucket;

import jy.a_2;

public final class SheetMembersInjector implements a_2<InstalledUpiAppsSheet> {

    /**
     * Assigns the field directly; whatever is passed, null included, is stored as is.
     */
    public static void injectExperimentBucket(InstalledUpiAppsSheet instance,
                                              ExperimentBucket experimentBucket) {
        instance.experimentBucket = experimentBucket;
    }
}
