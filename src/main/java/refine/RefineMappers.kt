/*
 * Each mapper is a when with no else branch, so adding a RefineType or Filter constant fails to
 * compile until it is mapped here. The mappings are not mutual inverses: several stack types
 * collapse to all_stack or Filter.all, and mapping back gives RefineType.all.
 */
package refine

import com.zalvara.android.ui.inbox.received.revamp.sorting.InboxReceivedRefineSortingViewModel.Filter
import com.zalvara.android.ui.inbox.stack.StackInboxViewModel.RefineType
import com.zalvara.android.ui.inbox.trackings.InboxReceivedFiltersTracking

/**
 * Maps the inbox stack's refine types to the sort-and-refine sheet's filters and to their tracking
 * events, and back.
 */
object RefineMappers {

    /**
     * Example: RefineType.filtered tracks as filtred_out_stack, the event's own spelling.
     */
    @JvmStatic
    fun toEvent(type: RefineType): InboxReceivedFiltersTracking.Events = when (type) {
        RefineType.premium -> InboxReceivedFiltersTracking.Events.premium_stack
        RefineType.preferred -> InboxReceivedFiltersTracking.Events.matching_preference_stack
        RefineType.expiring -> InboxReceivedFiltersTracking.Events.expiring_soon_stack
        RefineType.filtered -> InboxReceivedFiltersTracking.Events.filtred_out_stack
        // These four types have no event of their own and share all_stack.
        RefineType.all, RefineType.online, RefineType.phone_verfied, RefineType.with_photo ->
            InboxReceivedFiltersTracking.Events.all_stack
    }

    @JvmStatic
    fun toFilter(type: RefineType): Filter = when (type) {
        RefineType.premium -> Filter.by_premium
        RefineType.filtered -> Filter.by_filtered_out
        RefineType.online -> Filter.by_online
        RefineType.phone_verfied -> Filter.by_phone_verified
        RefineType.with_photo -> Filter.by_photo
        // The sheet has no filter for preferred or expiring. They become Filter.all, and
        // toRefineType(Filter.all) returns all, so a round trip loses them.
        RefineType.all, RefineType.preferred, RefineType.expiring -> Filter.all
    }

    /**
     * Every Filter has its own type, so this direction loses nothing.
     */
    @JvmStatic
    fun toRefineType(filter: Filter): RefineType = when (filter) {
        Filter.all -> RefineType.all
        Filter.by_premium -> RefineType.premium
        Filter.by_online -> RefineType.online
        Filter.by_phone_verified -> RefineType.phone_verfied
        Filter.by_photo -> RefineType.with_photo
        Filter.by_filtered_out -> RefineType.filtered
    }
}
