/*
 * Declares the customer satisfaction presenter's actions: choosing a rating, dismissing, and
 * submitting feedback with optional survey data and API parameters.
 */
package stoppage.csat

import com.zalvara.android.data.network.models.RequestCsatStopPageModel

import base.BasePresenter

interface CustomerSatisfactionPresenter : BasePresenter{

    fun onRatingSelected(rating: Int)

    fun onDismiss()

    fun submitFeedback(requestCsatStopPageModel: RequestCsatStopPageModel?, rating: Int, moreFeedback: String, defaultParamsForAPI: Map<String, String>)

}
