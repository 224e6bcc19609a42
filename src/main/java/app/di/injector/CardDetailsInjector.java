/*
 * Field injectors for CardDetailsActivity: one stores the experiment bucket in
 * dortarixAutoOtpExperiment, and the other stores the ViewModelProvider.Factory in
 * viewModelFactory. The two are independent and can run in either order.
 */
package app.di.injector;

import androidx.lifecycle.ViewModelProvider;

import com.zalvara.android.ui.payment.pp2_modes.new_emi.emi_card_details.CardDetailsActivity;
import com.zalvara.android.ui.profile.itsamatch.ExperimentBucket;


public final class CardDetailsInjector {
    public static void injectBucket(CardDetailsActivity activity, ExperimentBucket experimentBucket) {
        activity.dortarixAutoOtpExperiment = experimentBucket;
    }

    public static void injectViewModelFactory(CardDetailsActivity activity, ViewModelProvider.Factory factory) {
        activity.viewModelFactory = factory;
    }
}
