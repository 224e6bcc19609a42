/*
 * Maps each inbox screen to the profile type that its listing loads by default.
 */
package inbox

import com.zalvara.android.ui.inbox.received.revamp.INBOX_SCREEN
import com.zalvara.android.ui.profile.detail.data.ProfileTypeConstants

/**
 * The listing (profile type) an inbox screen shows by default.
 */
object ScreenProfileTypeMapper {
    /**
     * The when has no else branch, so a new screen value will not compile until it is given a
     * profile type here. The choice happens on every call and nothing is cached.
     */
    @JvmStatic
    fun toProfileType(screen: INBOX_SCREEN): ProfileTypeConstants = when (screen) {
        INBOX_SCREEN.RECEIVED -> ProfileTypeConstants.received_inbox
        INBOX_SCREEN.SENT -> ProfileTypeConstants.sent_inbox
        INBOX_SCREEN.ACCEPTED -> ProfileTypeConstants.accepted_inbox
        INBOX_SCREEN.DELETED -> ProfileTypeConstants.deleted_inbox
        INBOX_SCREEN.REQUESTS -> ProfileTypeConstants.request_inbox
        INBOX_SCREEN.ACCEPTED_REQUESTS -> ProfileTypeConstants.accepted_request
        INBOX_SCREEN.FILTERED_OUT -> ProfileTypeConstants.received_filtered_out
        INBOX_SCREEN.EXPIRING -> ProfileTypeConstants.received_expiring
    }
}
