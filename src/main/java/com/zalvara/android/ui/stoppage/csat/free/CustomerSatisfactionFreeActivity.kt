/*
 * Wires the CSAT layout to a CustomerSatisfactionPresenterImpl and implements
 * CustomerSatisfactionView for it. onCreate injects the dependencies, reads the CSAT bucket, and
 * sets the click listeners: each rating view stores a rating from 1 to 5 and tells the presenter,
 * Submit sends the survey, rating, trimmed feedback and member login, and Close asks the presenter
 * to dismiss. The presenter then drives the screen through the view methods below. rating is the
 * state shared between the rating clicks and Submit, and it stays 0 until a rating is tapped.
 */
package com.zalvara.android.ui.stoppage.csat.free

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import app.chat.di.Injector
import app.experiment2.ExperimentStore
import app.session.AppLaunch
import com.telishaadi.android.R
import com.zalvara.android.data.network.models.RequestCsatStopPageModel
import com.zalvara.android.data.network.zend_api.stop_page.StopPageAPI
import com.zalvara.android.data.preference.IPreferenceHelper
import com.zalvara.android.data.preference.PreferenceUtil
import com.zalvara.android.ui.profile.itsamatch.ExperimentBucket
import com.zalvara.android.ui.stoppage.csat.free.ICustomerSatisfactionFreeContrat.ImageType
import com.zalvara.android.ui.stoppage.csat.free.ICustomerSatisfactionFreeContrat.Rating
import stoppage.csat.CustomerSatisfactionPresenter
import stoppage.csat.CustomerSatisfactionPresenterImpl
import stoppage.csat.CustomerSatisfactionView
import javax.inject.Inject

/**
 * The customer-satisfaction stop page for the survey in [EXTRA_SURVEY_NO]: the member rates 1 to 5,
 * a low rating (3 or less) asks what went wrong and a high one what was liked, and the form goes
 * to the stop page's service; then thanks (low) or goodbye (high). The picture follows the
 * rating, by the member's gender in bucket B of the CSAT experiment ([EXPERIMENT]). The service's
 * answer may come on its network thread: what it shows is put on the main thread.
 */
class CustomerSatisfactionFreeActivity : AppCompatActivity(), CustomerSatisfactionView {
    @Inject
    lateinit var stopPageApi: StopPageAPI

    @Inject
    lateinit var preferenceHelper: IPreferenceHelper

    @Inject
    lateinit var experimentStore: ExperimentStore

    private lateinit var presenter: CustomerSatisfactionPresenter
    private var rating = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection has to come first, because the lateinit fields are read just below and would
        // throw if still unset.
        Injector.getInjector().inject(this)
        setContentView(R.layout.activity_csat)
        // When the store has no bucket for the experiment, bucket A is used.
        val bucket = experimentStore.getBucket(EXPERIMENT) ?: ExperimentBucket.A
        presenter = CustomerSatisfactionPresenterImpl(this, preferenceHelper, stopPageApi, bucket)
        // When the extra is missing, this is null, and the presenter receives a null survey on
        // submit.
        val survey = intent.getStringExtra(EXTRA_SURVEY_NO)?.let { RequestCsatStopPageModel(RequestCsatStopPageModel.Data(it)) }
        // Position i maps to rating i + 1, so the third view in RATING_IDS gives 3.
        RATING_IDS.forEachIndexed { i, id ->
            findViewById<View>(id).setOnClickListener { rating = i + 1; presenter.onRatingSelected(rating) }
        }
        findViewById<View>(R.id.csat_submit).setOnClickListener {
            val more = findViewById<EditText>(R.id.csat_feedback).text.toString().trim()
            // The member login comes from preferences and is an empty string when unset.
            val member = PreferenceUtil.getInstance(this).getPreference(AppLaunch.MEMBER_LOGIN).orEmpty()
            presenter.submitFeedback(survey, rating, more, mapOf("memberlogin" to member))
        }
        findViewById<View>(R.id.csat_close).setOnClickListener { presenter.onDismiss() }
        presenter.start()
    }

    override fun showRatingScreen(rating: Rating, imageType: ImageType) {
        findViewById<ImageView>(R.id.csat_image).apply {
            // The image type and rating enum names, joined by an underscore, go into both the
            // content description and the tag; no picture resource is set here.
            contentDescription = "${imageType.name}_${rating.name}"
            tag = contentDescription
        }
    }

    override fun highlightRating(rating: Rating) {
        // The view whose 1-based position equals rating.ordinal is marked selected; with an
        // ordinal of 3, the third view is selected and all others are cleared.
        RATING_IDS.forEachIndexed { i, id -> findViewById<View>(id).isSelected = i + 1 == rating.ordinal }
    }

    override fun showLowRatingFeedback() = showFeedback(R.string.csat_low_rating_question)

    override fun showHighRatingFeedback() = showFeedback(R.string.csat_high_rating_question)

    /**
     * Reveals the feedback section and sets its question from the given string resource.
     */
    private fun showFeedback(question: Int) {
        findViewById<View>(R.id.csat_feedback_section).visibility = View.VISIBLE
        findViewById<TextView>(R.id.csat_feedback_question).setText(question)
    }

    override fun showRatingRequired() = Toast.makeText(this, R.string.csat_rating_required, Toast.LENGTH_SHORT).show()

    override fun showThankYou() = showEnd(R.string.csat_thank_you)

    override fun showGoodbye() = showEnd(R.string.csat_goodbye)

    /**
     * Posted to the main thread because the presenter may call this from the service's network
     * callback. Both the rating and feedback sections are hidden, so only the end text remains.
     */
    private fun showEnd(text: Int) = runOnUiThread {
        findViewById<View>(R.id.csat_rating_section).visibility = View.GONE
        findViewById<View>(R.id.csat_feedback_section).visibility = View.GONE
        findViewById<TextView>(R.id.csat_end).apply { visibility = View.VISIBLE; setText(text) }
    }

    /**
     * Posted to the main thread for the same reason as showEnd.
     */
    override fun showMessage(message: Int) = runOnUiThread { Toast.makeText(this, message, Toast.LENGTH_SHORT).show() }

    override fun showProgress(message: String?) {
        findViewById<View>(R.id.csat_progress).visibility = View.VISIBLE
    }

    /**
     * Posted to the main thread, since it may follow the service's answer.
     */
    override fun hideProgress() = runOnUiThread {
        findViewById<View>(R.id.csat_progress).visibility = View.GONE
    }

    /**
     * The presenter decides when the page closes and calls this to do it.
     */
    override fun onClose() = finish()

    companion object {
        const val EXTRA_SURVEY_NO = "survey_no"
        /** The CSAT experiment's key in the experiment store. */
        const val EXPERIMENT = "CSAT"
        // Order matters: a view's position in this list is its rating, both for the click
        // listeners and for highlightRating.
        private val RATING_IDS = listOf(R.id.csat_rating_1, R.id.csat_rating_2, R.id.csat_rating_3, R.id.csat_rating_4, R.id.csat_rating_5)
    }
}
