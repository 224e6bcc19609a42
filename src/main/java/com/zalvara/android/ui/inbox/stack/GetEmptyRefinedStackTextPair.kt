package com.zalvara.android.ui.inbox.stack

import android.content.Context
import com.telishaadi.android.R

/**
 * The texts of the empty stack (filter design) for where the member can go next: the line that
 * suggests it, then the button's text. Statuses with nowhere better to go suggest My Matches.
 */
fun getEmptyRefinedStackTextPair(status: InboxEmptyNavigationUseCase.Status, context: Context): Pair<String, String> {
    val (next, button) = when (status) {
        InboxEmptyNavigationUseCase.Status.NAVIGATE_TO_ACCEPTED ->
            R.string.take_next_step_check_accepted_matches to R.string.view_accepted_requests
        InboxEmptyNavigationUseCase.Status.NAVIGATE_TO_RECEIVED ->
            R.string.review_pending_requests_under_received_tab to R.string.view_received_requests
        InboxEmptyNavigationUseCase.Status.NAVIGATE_TO_REQUESTED ->
            R.string.take_next_step_check_requests to R.string.view_requests
        else -> R.string.check_more_profiles to R.string.view_my_matches
    }
    return context.getString(next) to context.getString(button)
}
