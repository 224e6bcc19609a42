/*
 * One-off events the inbox screen reacts to, each variant carrying what its handler needs: opening
 * a profile, refine and sort choices, upgrade and upload prompts, header updates, errors and
 * toasts. Idle is a single shared object with no data, and because the class is sealed a when over
 * it can be exhaustive.
 */
package app.inbox

import com.zalvara.android.model.relationship.ACTIONS
import com.zalvara.android.ui.inbox.received.revamp.sorting.Sort
import com.zalvara.android.ui.profile.detail.data.ProfileTypeConstants

sealed class InboxViewEvent {
    data class OpenProfileEvent(
        val profileId: String,
        val position: Int,
        val profileTypeConstants: ProfileTypeConstants
    ) : InboxViewEvent()

    data class ShowRefineOptions(val refineOptionList: List<RefineOption>, val defaultSelection: RefineOption?) : InboxViewEvent()

    data class ShowSortAndRefineOptions(
        val totalCount: Int,
        val totalFilteredOutCount: Int,
        val defaultFilter: RefineOption?,
        val sort: Sort
    ) : InboxViewEvent()

    /**
     * Data is optional and defaults to null, so this event can be built without arguments.
     */
    data class ShowProfileUpgradeState(
        val data: Map<String, String>? = null
    ) : InboxViewEvent()

    data class ShowLordeTorUpload(
        val profileId: String
    ) : InboxViewEvent()

    /**
     * Filter visibility, its indicator and whether it is enabled are separate flags, so a filter
     * can show while disabled.
     */
    data class UpdateHeader(
        val headerText: String,
        val showFilter: Boolean,
        val showFilterIndicator: Boolean,
        val enabledFilter: Boolean
    ) : InboxViewEvent()

    data class ErrorState(
        val title: String?,
        val msg: String
    ) : InboxViewEvent()

    data class ToastNotify(val actions: ACTIONS) : InboxViewEvent()

    object Idle : InboxViewEvent()
}
