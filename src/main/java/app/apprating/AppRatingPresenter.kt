/*
 * Drives the app-rating prompt. onAction turns each AppRatingAction into a posted
 * AppRatingUiState, a repository log entry and a tracker event, and dismiss moves the repository's
 * step counter forward. observeState must run before anything else, because it stores the journey
 * that every log and tracking call reads.
 */
package app.apprating

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.chat.dialog.EventJourney
import app.tracking3.TrackerManager
import apprating.AppRatingRepository
import com.zalvara.android.tracking.TrackableEvent
import com.zalvara.android.ui.app_rating.v2.AppRatingFirebaseEvent

class AppRatingPresenter(
    private val repo: AppRatingRepository,
    private val tracker: TrackerManager
) {

    /**
     * Created on first use. postValue lets the handlers run off the main thread, but observers see
     * only the latest value posted.
     */
    private val uiState by lazy { MutableLiveData<AppRatingUiState>() }
    /**
     * This is set only in observeState. dismiss, onAction and trackEvent read it, so calling them
     * first throws UninitializedPropertyAccessException.
     */
    private lateinit var evenJourney: EventJourney

    fun dismiss() {
        if (!repo.isDismissed()) {
            // This marks the prompt completed at the last step and otherwise advances. For
            // example, with stepCount 3, currentStep 2 completes and currentStep 1 moves to step
            // 2.
            if (repo.currentStep() >= repo.stepCount() - 1) {
                repo.markCompleted()
                repo.logEvent("apprating_closed", evenJourney)

            } else {
                repo.nextStep()
                repo.logEvent("apprating_closed", evenJourney)
            }
            // Both branches change repository state, so it is persisted once here, and only when
            // the prompt was not already dismissed.
            repo.persistState()
        }
    }

    fun onAction(action: AppRatingAction) {
        when (action) {
            is AppRatingAction.Welcome -> {
                uiState.postValue(WelcomeState)
                trackEvent(AppRatingFirebaseEvent.WelcomeScreen)
            }

            is AppRatingAction.NotSatisfied -> {
                repo.logEvent("apprating_not_yet", evenJourney)
                // FeedbackFormState is a class, so each post sends a new instance.
                uiState.postValue(FeedbackFormState())
                trackEvent(AppRatingFirebaseEvent.NotSatisfiedScreen)
            }

            is AppRatingAction.RateNow -> {
                repo.logEvent("apprating_rate_now", evenJourney)
                trackEvent(AppRatingFirebaseEvent.RateNow)
                uiState.postValue(DismissedState)
                repo.markCompleted()
            }

            is AppRatingAction.Feedback -> {
                submitFeedback(action.feedback)
            }
        }
    }

    private fun submitFeedback(feedback: Map<String, String>) {
        repo.logEvent("apprating_submit_feedback", evenJourney)
        repo.submitFeedback(feedback)
        trackEvent(AppRatingFirebaseEvent.SubmittedFeedback)
        uiState.postValue(FeedbackSubmittedState)
        repo.markCompleted()
    }

    fun observeState(eventJourney: EventJourney): LiveData<AppRatingUiState> {
        this.evenJourney = eventJourney
        return uiState
    }

    private fun trackEvent(event: AppRatingFirebaseEvent) {
        val eventData: Map<String, String> = mapOf(
            "event_type" to TrackableEvent.app_rating.toString(),
            "action" to event.toString()
        )
        // With Map plus, journey entries overwrite "event_type" or "action" if they use the same
        // keys.
        tracker.dispatch(eventData + evenJourney.toMap())
    }
}
