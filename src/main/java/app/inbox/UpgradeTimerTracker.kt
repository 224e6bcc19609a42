/*
 * Implements UpgradeTimerRecorder by saving a timestamp to preferences under a key chosen by inbox
 * screen.
 */
package app.inbox

import com.zalvara.android.data.preference.PreferenceUtil
import com.zalvara.android.model.relationship.IDateProvider
import com.zalvara.android.ui.inbox.received.revamp.INBOX_SCREEN

class UpgradeTimerTracker(private val preferenceUtil: PreferenceUtil, private val dateProvider: IDateProvider) :
    UpgradeTimerRecorder {
    // Stores the current time in milliseconds for the given screen.
    override fun recordUpgradeTimer(screen: INBOX_SCREEN) {
        // RECEIVED writes INBOX_UPGRADE_TIMER and ACCEPTED writes ACCEPTED_UPGRADE_TIMER, each
        // storing the provider's timestamp times 1000; any other screen leaves preferences
        // untouched.
        when (screen) {
            INBOX_SCREEN.RECEIVED -> preferenceUtil.setPreference("INBOX_UPGRADE_TIMER", dateProvider.currentTimestamp * 1000)
            INBOX_SCREEN.ACCEPTED -> preferenceUtil.setPreference("ACCEPTED_UPGRADE_TIMER", dateProvider.currentTimestamp * 1000)
            else -> {
            }
        }
    }
}
