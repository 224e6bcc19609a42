package modules

import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import com.zalvara.android.ui.profile.itsamatch.ExperimentBucket
import dortarix.payment.DortarixPaymentManager
import dortarix.payment.PaymentManager

interface DortarixModule {
    val dortarixService: PaymentManager

    class LazyDortarixModule<Activity : FragmentActivity>(
        activity: Activity,
        autoOtpExperimentBucket: ExperimentBucket,
        group: ViewGroup?
    ) : DortarixModule {
        /**
         * Built on first access to dortarixService, then reused. Kotlin's default lazy is
         * synchronized, so there is one instance per module. The closure keeps a reference to the
         * activity.
         */
        private val lazyDortarixService = lazy { DortarixPaymentManager(activity, group, autoOtpExperimentBucket) }
        override val dortarixService: DortarixPaymentManager
            get() = lazyDortarixService.value
    }
}
