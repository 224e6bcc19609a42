/*
 * Builds an AppContext for a fragment or an activity that also supplies an experiment bucket. Both
 * functions wire the same chain: a lazy payment module from the activity and bucket, wrapped in a
 * context, plus a tracking module from the preference helper, wrapped in a context. The two
 * contexts are then joined. Each call builds new objects.
 */
package modules

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.zalvara.android.data.preference.AppPreferenceHelper
import payment.ExperimentBucketProvider

fun <T>T.createFragmentDependencies(): AppContext where T : Fragment, T: ExperimentBucketProvider {
    // requireActivity() and requireContext() throw IllegalStateException when the fragment is not
    // attached, so call this only while it is.
    val dortarixModule = DortarixModule.LazyDortarixModule(requireActivity(), getExperimentBucket(), null)
    val dortarixContext = DortarixContext.DortarixContextImpl(dortarixModule)
    val appPreferenceHelper = AppPreferenceHelper.getInstance(requireContext())
    val trackingModule= TrackingModule.TrackingModuleImpl(appPreferenceHelper)
    val trackingContext = TrackingContext.TrackingContextImpl(trackingModule)
    return AppContext.AppContextImpl(dortarixContext, trackingContext)
}

fun <T>T.createActivityDependencies(): AppContext where T : FragmentActivity, T: ExperimentBucketProvider {

    val dortarixModule = DortarixModule.LazyDortarixModule(this, getExperimentBucket(),null)
    val dortarixContext = DortarixContext.DortarixContextImpl(dortarixModule)
    val appPreferenceHelper = AppPreferenceHelper.getInstance(this)
    val trackingModule= TrackingModule.TrackingModuleImpl(appPreferenceHelper)
    val trackingContext = TrackingContext.TrackingContextImpl(trackingModule)

    return AppContext.AppContextImpl(dortarixContext, trackingContext)
}
