/*
 * Builds the refine options for an inbox screen by choosing its listing types and pairing each
 * with its V2 title from the title provider. Only the received inbox consults the filters-in-inbox
 * use case and the results mapper. The sent and deleted screens get their two fixed listings, and
 * any other screen gets none.
 */
package app.inbox

import com.zalvara.android.ui.inbox.received.InboxRefineTitleProvider
import com.zalvara.android.ui.inbox.received.revamp.INBOX_SCREEN
import com.zalvara.android.ui.profile.detail.data.ProfileTypeConstants
import inboxfilters.InboxResultsMapper
import usecase.FilterInInboxUseCase
import javax.inject.Inject

/**
 * The refine options of each inbox screen, labelled with the listings' app-bar titles. The
 * received inbox offers its sub-listings only with the filters-in-inbox experiment on, and the
 * filtered-out listing also when relevance sorting is on (the sort-and-refine sheet suggests it).
 */
open class InboxListRepository @Inject constructor(
    private val titleProvider: InboxRefineTitleProvider,
    private val resultsMapper: InboxResultsMapper,
    private val filterInInboxUseCase: FilterInInboxUseCase
) {

    open fun getRefineOptions(screen: INBOX_SCREEN): List<RefineOption> {
        // The order of each list is the order of the returned options.
        val listingTypes = when (screen) {
            INBOX_SCREEN.RECEIVED -> receivedListings()
            INBOX_SCREEN.SENT -> listOf(
                ProfileTypeConstants.sent_viewed_by_profile,
                ProfileTypeConstants.sent_unviewed_by_profile
            )
            INBOX_SCREEN.DELETED -> listOf(
                ProfileTypeConstants.deleted_by_member,
                ProfileTypeConstants.deleted_by_profile
            )
            else -> emptyList()
        }
        return listingTypes.map {
            // Each title is read from the provider at call time and is not cached here.
            RefineOption(titleProvider.getTitle(it, InboxRefineTitleProvider.SupportedVersions.V2), it)
        }
    }

    private fun receivedListings(): List<ProfileTypeConstants> {
        val listings = mutableListOf<ProfileTypeConstants>()
        // With the experiment on, received gets seven options: six sub-listings, then
        // filtered-out. With only relevance sorting on, it gets just filtered-out, and with both
        // off the list is empty.
        if (filterInInboxUseCase.isRefineEnabled()) {
            listings += listOf(
                ProfileTypeConstants.received_matching,
                ProfileTypeConstants.received_premium,
                ProfileTypeConstants.received_with_photo,
                ProfileTypeConstants.received_phone_verified,
                ProfileTypeConstants.received_online,
                ProfileTypeConstants.received_expiring
            )
        }
        if (filterInInboxUseCase.isRefineEnabled() || resultsMapper.isRelevanceSortEnabled()) {
            listings += ProfileTypeConstants.received_filtered_out
        }
        return listings
    }
}
