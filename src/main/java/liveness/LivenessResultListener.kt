package liveness

import co.quarofen.livenesscheck.LivenessApiResponse
import com.zalvara.android.data.network.models.ROGOverviewModel

/** A screen running the selfie liveness check: start it, submit its result, follow the review overview. */
interface LivenessResultListener {
    fun startLivenessCheck() {}
    fun submitLivenessResult(respModel: LivenessApiResponse?, imagePath: String?) {}
    fun requestRogOverview() {}
    fun handleRogOverview(rogOverviewModel: ROGOverviewModel) {}
    fun showProgress(show: Boolean)
}
