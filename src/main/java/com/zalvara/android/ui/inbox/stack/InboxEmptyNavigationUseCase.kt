/*
 * Decides where an empty inbox tab should send the user, based on locally cached counts for each
 * inbox type. getNavigationStatus picks a rule set by screen, and each rule asks the has* checks,
 * which read counts from CountLocalProvider. A missing count counts as zero, and a check is true
 * only when its count is above zero. The filtered-out flag is kept across calls and affects only
 * the received-tab rule.
 */
package com.zalvara.android.ui.inbox.stack

import javax.inject.Inject
import com.zalvara.android.repo.counts.CountLocalProvider
import com.zalvara.android.repo.counts.CountValue
import com.zalvara.android.ui.inbox.received.revamp.INBOX_SCREEN
import com.zalvara.android.ui.profile.detail.data.ProfileTypeConstants

class InboxEmptyNavigationUseCase @Inject constructor(val profileCountRepo: CountLocalProvider) {
    enum class Status {
        NAVIGATE_TO_ACCEPTED,
        NAVIGATE_TO_RECEIVED,
        NAVIGATE_TO_REQUESTED,
        NAVIGATE_TO_MATCHES,
        NAVIGATE_TO_FILTERED_OUT,
        NONE
    }

    /**
     * Starts true and stays at whatever the last allowNavigationToFilterOut call set.
     */
    private var allowNaviationToFilterOut = true

    /**
     * Calling with no argument turns filtered-out navigation back on.
     */
    fun allowNavigationToFilterOut(allowNaviationToFilterOut : Boolean = true) {
        this.allowNaviationToFilterOut = allowNaviationToFilterOut
    }


    /**
     * Checks in priority order: accepted, then filtered out if allowed, then requested, otherwise
     * matches. Example: accepted 0, filtered out 3, requested 5 with the flag false gives
     * NAVIGATE_TO_REQUESTED; with the flag true it gives NAVIGATE_TO_FILTERED_OUT.
     */
    private fun defaultCase(): Status {
        return when {
            hasAcceptedProfiles() -> {
                Status.NAVIGATE_TO_ACCEPTED
            }
            allowNaviationToFilterOut && hasFilteredOutProfiles() -> {
                Status.NAVIGATE_TO_FILTERED_OUT
            }
            hasRequestedProfiles() -> {
                Status.NAVIGATE_TO_REQUESTED
            }
            else -> {
                Status.NAVIGATE_TO_MATCHES
            }
        }
    }

    private fun getAcceptedCaseStatus(): Status {
        return when {
            // Filtered-out profiles also lead to the received tab, and the allow flag is not
            // checked here.
            hasReceivedProfiles() || hasFilteredOutProfiles() -> {
                Status.NAVIGATE_TO_RECEIVED
            }
            else -> {
                Status.NAVIGATE_TO_MATCHES
            }
        }
    }

    private fun getAcceptedCount(): CountValue {
        // A count missing from the provider becomes CountValue(0), so it never blocks navigation
        // with a null.
        return profileCountRepo.getCount(ProfileTypeConstants.accepted_inbox) ?: CountValue(0)
    }

    private fun getFilteredOutCount(): CountValue {
        return profileCountRepo.getCount(ProfileTypeConstants.received_filtered_out) ?: CountValue(0)
    }

    private fun getReceivedCount(): CountValue {
        return profileCountRepo.getCount(ProfileTypeConstants.received_inbox) ?: CountValue(0)
    }

    private fun getRequestedCount(): CountValue {
        return profileCountRepo.getCount(ProfileTypeConstants.request_inbox) ?: CountValue(0)
    }

    /**
     * Any screen not listed here returns NONE.
     */
    fun getNavigationStatus(screen: INBOX_SCREEN = INBOX_SCREEN.RECEIVED): Status {
        return when (screen) {
            INBOX_SCREEN.RECEIVED -> {
                defaultCase()
            }
            INBOX_SCREEN.ACCEPTED -> {
                getAcceptedCaseStatus()
            }
            INBOX_SCREEN.SENT, INBOX_SCREEN.DELETED ->  {
                Status.NAVIGATE_TO_MATCHES
            }
            else -> Status.NONE
        }
    }

    fun hasAcceptedProfiles(): Boolean {
        return getAcceptedCount().count() > 0
    }

    fun hasFilteredOutProfiles(): Boolean {
        return getFilteredOutCount().count() > 0
    }

    fun hasReceivedProfiles(): Boolean {
        return getReceivedCount().count() > 0
    }

    fun hasRequestedProfiles(): Boolean {
        return getRequestedCount().count() > 0
    }
}
