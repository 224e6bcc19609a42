/*
 * Declares the screen operations the customer satisfaction presenter drives: rating display and
 * highlight, feedback prompts, thank-you and goodbye endings, string-resource messages, progress
 * and closing.
 */
package stoppage.csat

import androidx.annotation.StringRes

import com.zalvara.android.ui.stoppage.csat.free.ICustomerSatisfactionFreeContrat.ImageType
import com.zalvara.android.ui.stoppage.csat.free.ICustomerSatisfactionFreeContrat.Rating

import base.BaseView

interface CustomerSatisfactionView : BaseView{

    fun showThankYou()

    fun showHighRatingFeedback()

    fun showRatingRequired()

    fun showLowRatingFeedback()

    fun showRatingScreen(rating:Rating,imageType: ImageType)

    fun showGoodbye()

    fun showMessage(@StringRes message: Int)

    fun highlightRating(rating: Rating)

    fun showProgress(message: String?)

    fun hideProgress()

    fun onClose()
}
