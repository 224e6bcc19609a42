/*
 * Shows the rating prompt's welcome page or its feedback form, following the states that presenter
 * emits for the event journey passed to newInstance. Each button sends its action to the
 * presenter; rate now also opens the store page. A submitted state shows a thank-you message and
 * closes the prompt, and a dismissed state just closes it. The finished flag separates those
 * closes from a member closing the prompt, which onDismiss reports to the presenter. presenter
 * must be set before the view is created.
 */
package com.zalvara.android.ui.app_rating.v2

import android.content.ActivityNotFoundException
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.Toast
import app.apprating.AppRatingAction
import app.apprating.AppRatingPresenter
import app.apprating.DismissedState
import app.apprating.FeedbackFormState
import app.apprating.FeedbackSubmittedState
import app.apprating.WelcomeState
import app.chat.dialog.EventJourney
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.telishaadi.android.R

/**
 * The rating prompt: the welcome page (rate now, or not satisfied), then for a member not
 * satisfied the feedback form. Its steps run through [presenter]; closing it early is a dismissal.
 */
class AppRatingBottomSheetDialog : BottomSheetDialogFragment() {
    lateinit var presenter: AppRatingPresenter

    /**
     * Set by close, so that onDismiss does not report a dismissal for a close the presenter's own
     * state asked for.
     */
    private var finished = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.dialog_app_rating, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // A missing or wrongly typed argument falls back to an empty EventJourney.
        val journey = arguments?.getSerializable(ARG_JOURNEY) as? EventJourney ?: EventJourney()
        val welcome = view.findViewById<View>(R.id.app_rating_welcome)
        val form = view.findViewById<View>(R.id.app_rating_feedback_form)
        presenter.observeState(journey).observe(viewLifecycleOwner) { state ->
            when (state) {
                is WelcomeState -> { welcome.visibility = View.VISIBLE; form.visibility = View.GONE }
                is FeedbackFormState -> { welcome.visibility = View.GONE; form.visibility = View.VISIBLE }
                is FeedbackSubmittedState -> {
                    Toast.makeText(requireContext(), R.string.app_rating_thanks, Toast.LENGTH_SHORT).show()
                    close()
                }
                is DismissedState -> close()
            }
        }
        view.findViewById<View>(R.id.app_rating_rate_now).setOnClickListener {
            presenter.onAction(AppRatingAction.RateNow)
            // The action goes to the presenter first, then the store opens.
            openStore()
        }
        view.findViewById<View>(R.id.app_rating_not_satisfied).setOnClickListener {
            presenter.onAction(AppRatingAction.NotSatisfied)
        }
        view.findViewById<View>(R.id.app_rating_submit).setOnClickListener {
            val text = view.findViewById<EditText>(R.id.app_rating_feedback).text.toString().trim()
            // The feedback is trimmed and sent under the "feedback" key.
            presenter.onAction(AppRatingAction.Feedback(mapOf("feedback" to text)))
        }
        // Sent only on first creation; after a restore the observer above picks up the presenter's
        // state again.
        if (savedInstanceState == null) presenter.onAction(AppRatingAction.Welcome)
    }

    private fun close() {
        finished = true
        // Allowing state loss lets the close go through even when it arrives after the host has
        // saved its state.
        dismissAllowingStateLoss()
    }

    /** Closed before a choice: the prompt moves to its next step (or ends on its last). */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        if (!finished) presenter.dismiss()
    }

    private fun openStore() {
        // Without an activity no store page opens.
        val activity = activity ?: return
        try {
            // Tries the store app's market link first; if no app handles it, the web page with the
            // same package id opens instead.
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=${activity.packageName}")))
        } catch (e: ActivityNotFoundException) {
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=${activity.packageName}")))
        }
    }

    companion object {
        const val TAG = "AppRatingBottomSheetDialog"
        private const val ARG_JOURNEY = "event_journey"

        fun newInstance(eventJourney: EventJourney?) = AppRatingBottomSheetDialog().apply {
            // A null journey is stored as an empty one, so onViewCreated always finds one.
            arguments = Bundle().apply { putSerializable(ARG_JOURNEY, eventJourney ?: EventJourney()) }
        }
    }
}
