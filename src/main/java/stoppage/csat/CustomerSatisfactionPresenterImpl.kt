/*
 * Drives the customer satisfaction screen from the rating the user picks through to submitting the
 * survey. start shows the default rating screen. Each rating choice highlights that rating, shows
 * the low or high feedback prompt and redraws the rating screen. Experiment bucket B shows the
 * exact rating with a gender-based image, while other buckets collapse the rating to two or four.
 * submitFeedback posts the survey asynchronously, and the view then ends with a thank-you, a
 * goodbye or an error message depending on the rating and the outcome.
 */
package stoppage.csat

import com.zalvara.android.data.network.models.RequestCsatStopPageModel
import com.zalvara.android.data.network.models.SubmitSurveryFormData
import com.zalvara.android.data.network.zend_api.base.GenericResponse
import com.zalvara.android.data.network.zend_api.stop_page.StopPageAPI
import com.zalvara.android.data.preference.IPreferenceHelper
import com.zalvara.android.data.preference.getGender
import com.zalvara.android.ui.profile.detail.data.GenderEnum
import com.zalvara.android.ui.profile.itsamatch.ExperimentBucket
import com.zalvara.android.ui.stoppage.csat.free.ICustomerSatisfactionFreeContrat.ImageType
import com.zalvara.android.ui.stoppage.csat.free.ICustomerSatisfactionFreeContrat.Rating
import com.telishaadi.android.R

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class CustomerSatisfactionPresenterImpl constructor(private val mView: CustomerSatisfactionView,
                                                    private val preferenceHelper: IPreferenceHelper,
                                                    private val stopPageApi: StopPageAPI,
                                                    private val csatExperimentBucket : ExperimentBucket) : CustomerSatisfactionPresenter {

    /**
     * Read once, when the presenter is built, so later preference changes are not reflected here.
     */
    private var gender : GenderEnum = preferenceHelper.getGender()

    val view: CustomerSatisfactionView get() = mView
    /**
     * Only bucket B picks the image by gender; every other bucket shows hunky.
     */
    private fun imageTypeBasedOA(): ImageType = if (ExperimentBucket.B == csatExperimentBucket) {
        when(gender) {
            GenderEnum.MALE -> ImageType.hunky
            GenderEnum.FEMALE -> ImageType.dory
        }
    } else {
        ImageType.hunky
    }

    /**
     * Keys 1 to 5 map to their named ratings; any other key, such as 0 or 6, gives the default
     * rating.
     */
    private fun getRatingForKey(key: Int): Rating {
        return when(key) {
            1 -> Rating.one
            2 -> Rating.two
            3 -> Rating.three
            4 -> Rating.four
            5 -> Rating.five
            else -> Rating.default
        }
    }

    override fun start() {
        view.showRatingScreen(Rating.default, imageTypeBasedOA())
    }

    override fun onRatingSelected(rating: Int) {
        view.highlightRating(getRatingForKey(rating))
        // RATING <= 3
        if (rating <= 3) {
            view.showLowRatingFeedback()
        } else {
            // RATING > 3
            view.showHighRatingFeedback()
        }
        // In bucket A the screen shows a representative rating instead of the chosen one: a choice
        // of 1 shows two, and a choice of 5 shows four.
        if (ExperimentBucket.B == csatExperimentBucket) {
            view.showRatingScreen(getRatingForKey(rating), imageTypeBasedOA())
        } else {
            // Bucket A
            // Low rating
            if (rating <= 3) {
                view.showRatingScreen(Rating.two, imageTypeBasedOA())
            } else {
                // High rating
                view.showRatingScreen(Rating.four, imageTypeBasedOA())
            }
        }
    }

    override fun onDismiss() {
        view.onClose()
    }

    /**
     * The progress indicator is shown before the request and is hidden first in both callbacks.
     */
    override fun submitFeedback(requestCsatStopPageModel: RequestCsatStopPageModel?, rating: Int, moreFeedback:String ,defaultParamsForAPI:Map<String, String>) {
        // Submit survey form
        if(requestCsatStopPageModel != null){
            // A rating of 0 or less means nothing was chosen, so no request is sent.
            if(rating <= 0){
                view.showRatingRequired()
                return
            }
            val surveryModel = StopPageAPI.SurveySubmitModel().apply {
                // The API expects text, so a rating of 4 is sent as "4".
                this.rating = "" + rating
                this.suggestion = moreFeedback
                this.isPremium = "false"
                this.reason_id = ""
                this.survey_no = requestCsatStopPageModel.data.survey_no
            }

            view.showProgress(null)
            stopPageApi.submitSurveyForm(surveryModel,defaultParamsForAPI).enqueue(object :Callback<GenericResponse<SubmitSurveryFormData>>{
                // A network failure shows an error only for low ratings; high ratings still end
                // with the goodbye.
                override fun onFailure(call: Call<GenericResponse<SubmitSurveryFormData>>, t: Throwable) {
                    view.hideProgress()
                    if (rating <= 3) {
                        view.showMessage(R.string.cs_msg_failed_to_submit_customer_feedback)
                    } else {
                        view.showGoodbye()
                    }
                }

                override fun onResponse(call: Call<GenericResponse<SubmitSurveryFormData>>, response: Response<GenericResponse<SubmitSurveryFormData>>) {
                    view.hideProgress()
                    // A non-success HTTP status shows the error whatever the rating. Only success
                    // separates thank-you, for ratings of 3 or less, from goodbye.
                    if (response.isSuccessful) {
                        // Show the thankyou view
                        if (rating <= 3) {
                            view.showThankYou()
                        } else {
                            view.showGoodbye()
                        }
                    } else {
                        view.showMessage(R.string.cs_msg_failed_to_submit_customer_feedback)
                    }
                }
            })
        }else{
            // Without survey data there is nothing to submit, so the thank-you is shown at once.
            view.showThankYou()
        }

    }

}
