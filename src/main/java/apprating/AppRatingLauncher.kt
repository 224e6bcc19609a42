package apprating

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentManager
import app.chat.dialog.EventJourney
import com.zalvara.android.data.preference.PreferenceUtil
import com.zalvara.android.ui.app_rating.AppRatingEvent
import javax.inject.Inject

/**
 * Asks the member to rate the app after enough positive moments (connects and accepts): the
 * events are counted, and once [THRESHOLD] is reached the rating prompt is shown once.
 */
class AppRatingLauncher @Inject constructor(private val preferenceUtil: PreferenceUtil) {

    /** Records a positive event. */
    fun onEvent(event: AppRatingEvent) {
        val key = COUNT_PREFIX + event.name
        preferenceUtil.setPreference(key, preferenceUtil.getPreferenceLong(key) + 1)
    }

    /** Same as [onEvent]. */
    fun launch(event: AppRatingEvent) = onEvent(event)

    /** Whether the prompt is due: never shown before, and enough positive events. */
    fun isEligible(): Boolean =
        !preferenceUtil.hasContainedPreferenceKey(SHOWN) &&
            AppRatingEvent.values().sumOf { preferenceUtil.getPreferenceLong(COUNT_PREFIX + it.name) } >= THRESHOLD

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
        preferenceUtil.setPreference(SHOWN, true)
        preferenceUtil.setPreference(SOURCE, eventJourney?.source.orEmpty())
        AlertDialog.Builder(activity)
            .setTitle("Enjoying Zalvara?")
            .setMessage("Please take a moment to rate us.")
            .setPositiveButton("Rate now") { _, _ -> openStore(activity) }
            .setNegativeButton("Later", null)
            .show()
        return true
    }

    private fun openStore(activity: Activity) {
        val uri = Uri.parse("market://details?id=${activity.packageName}")
        try {
            activity.startActivity(Intent(Intent.ACTION_VIEW, uri))
        } catch (e: ActivityNotFoundException) {
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=${activity.packageName}")))
        }
    }

    private companion object {
        const val THRESHOLD = 3L
        const val COUNT_PREFIX = "app_rating_count_"
        const val SHOWN = "app_rating_shown"
        const val SOURCE = "app_rating_source"
    }
}
