package app.inbox

import com.zalvara.android.ui.inbox.received.revamp.INBOX_SCREEN

/** Records when an inbox screen last offered the member an upgrade. */
interface UpgradeTimerRecorder {
    fun recordUpgradeTimer(screen: INBOX_SCREEN)
}
