package apprating

import android.app.Activity
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import app.apprating.AppRatingDialogInjector
import app.apprating.AppRatingPresenter
import app.chat.dialog.EventJourney
import com.zalvara.android.data.preference.PreferenceUtil
import com.zalvara.android.ui.app_rating.AppRatingEvent
import com.zalvara.android.ui.app_rating.v2.AppRatingBottomSheetDialog
import javax.inject.Inject
import javax.inject.Provider

/**
 * Asks the member to rate the app after enough positive moments (connects and accepts): the
 * events are counted, and once [THRESHOLD] is reached the rating prompt (AppRatingBottomSheetDialog)
 * is shown, until the member rates, sends feedback or has closed it on each of its steps.
 */
class AppRatingLauncher @Inject constructor(
    private val preferenceUtil: PreferenceUtil,
    private val repo: AppRatingRepository,
    private val presenter: Provider<AppRatingPresenter>
) {

    /** Records a positive event. */
    fun onEvent(event: AppRatingEvent) {
        val key = COUNT_PREFIX + event.name
        preferenceUtil.setPreference(key, preferenceUtil.getPreferenceLong(key) + 1)
    }

    /** Same as [onEvent]. */
    fun launch(event: AppRatingEvent) = onEvent(event)

    /**
     * Whether the prompt is due: the prompt not completed, and enough positive events for its
     * step (each dismissal moves it a step on, which asks for [THRESHOLD] events more).
     */
    fun isEligible(): Boolean =
        !repo.isDismissed() &&
            AppRatingEvent.values().sumOf { preferenceUtil.getPreferenceLong(COUNT_PREFIX + it.name) } >=
            THRESHOLD * (repo.currentStep() + 1)

    /**
     * Shows the prompt over the screen of [fragmentManager] when it is due; returns whether it
     * was shown.
     */
    fun launchIfEligible(fragmentManager: FragmentManager, eventJourney: EventJourney?): Boolean {
        if (!isEligible()) return false
        val activity = fragmentManager.fragments.firstOrNull { it.isAdded }?.activity ?: return false
        return showPrompt(activity, eventJourney)
    }

    /** Same as [launchIfEligible]. */
    fun launchIfNeeded(fragmentManager: FragmentManager, eventJourney: EventJourney?): Boolean =
        launchIfEligible(fragmentManager, eventJourney)

    /** Same as [launchIfEligible]. */
    fun canShowAppRating(fragmentManager: FragmentManager, eventJourney: EventJourney?): Boolean =
        launchIfEligible(fragmentManager, eventJourney)

    /** On back from [activity], shows the prompt when due; true when it was shown. */
    fun handleBackPress(activity: Activity, eventJourney: EventJourney?): Boolean =
        isEligible() && showPrompt(activity, eventJourney)

    private fun showPrompt(activity: Activity, eventJourney: EventJourney?): Boolean {
        if (activity.isFinishing) return false
        val fragmentManager = (activity as? FragmentActivity)?.supportFragmentManager ?: return false
        if (fragmentManager.findFragmentByTag(AppRatingBottomSheetDialog.TAG) != null) return true
        preferenceUtil.setPreference(SOURCE, eventJourney?.source.orEmpty())
        val dialog = AppRatingBottomSheetDialog.newInstance(eventJourney)
        AppRatingDialogInjector.injectAppRatingHelper(dialog, presenter.get())
        dialog.show(fragmentManager, AppRatingBottomSheetDialog.TAG)
        return true
    }

    private companion object {
        const val THRESHOLD = 3L
        const val COUNT_PREFIX = "app_rating_count_"
        const val SOURCE = "app_rating_source"
    }
}
