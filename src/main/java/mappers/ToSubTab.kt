package mappers

import com.zalvara.android.ui.inbox.stack.InboxEmptyNavigationUseCase
import com.zalvara.android.utils.constants.AppConstants

/**
 * The inbox sub tab an empty-state redirection goes to; null when it leaves the inbox sub tabs
 * (matches, filtered out) or goes nowhere.
 */
fun toSubTab(status: InboxEmptyNavigationUseCase.Status): AppConstants.REQUEST_SUB_TABS? = when (status) {
    InboxEmptyNavigationUseCase.Status.NAVIGATE_TO_ACCEPTED -> AppConstants.REQUEST_SUB_TABS.ACCEPTED
    InboxEmptyNavigationUseCase.Status.NAVIGATE_TO_REQUESTED -> AppConstants.REQUEST_SUB_TABS.REQUEST
    else -> null
}
