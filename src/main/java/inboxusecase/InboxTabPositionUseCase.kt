package inboxusecase

import com.zalvara.android.data.preference.IPreferenceHelper
import com.zalvara.android.utils.constants.AppConstants
import javax.inject.Inject

/**
 * Where an inbox sub tab stands among the inbox tabs (received, accepted, sent, the phone book for
 * premium members, requests), so a screen can move the inbox pager to it.
 */
class InboxTabPositionUseCase @Inject constructor(private val preferenceHelper: IPreferenceHelper) {

    private fun positions(): Map<AppConstants.REQUEST_SUB_TABS, Int> {
        val hasPhoneBook = "true" == preferenceHelper.memberInfo.premiumStatus
        return mapOf(
            AppConstants.REQUEST_SUB_TABS.ACCEPTED to ACCEPTED_POSITION,
            AppConstants.REQUEST_SUB_TABS.REQUEST to if (hasPhoneBook) REQUESTS_POSITION + 1 else REQUESTS_POSITION
        )
    }

    fun hasTab(subTab: AppConstants.REQUEST_SUB_TABS): Boolean = positions().containsKey(subTab)

    /** [hasTab] under its other name. */
    fun hasTabPosition(subTab: AppConstants.REQUEST_SUB_TABS): Boolean = hasTab(subTab)

    /** [hasTab] under its other name. */
    fun isSupported(subTab: AppConstants.REQUEST_SUB_TABS): Boolean = hasTab(subTab)

    /** The tab's position; the first tab for a sub tab the inbox does not have. */
    fun getTabPosition(subTab: AppConstants.REQUEST_SUB_TABS): Int = positions()[subTab] ?: 0

    /** [getTabPosition] under its other name. */
    fun positionFor(subTab: AppConstants.REQUEST_SUB_TABS): Int = getTabPosition(subTab)

    private companion object {
        const val ACCEPTED_POSITION = 1
        const val REQUESTS_POSITION = 3
    }
}
