package usecase

import javax.inject.Named
import com.zalvara.android.ui.profile.itsamatch.ExperimentBucket
import javax.inject.Inject

/**
 * The filters-in-inbox experiment: in bucket B the received inbox gets refine filters and sorting
 * (in the stack and the listing), an app-bar header with the filter button, refined empty and
 * end-of-list rows and the filtered-out hint, instead of the quick-inbox row.
 */
class FilterInInboxUseCase @Inject constructor(@Named("inboxFilters") private val inboxFiltersBucket: ExperimentBucket) {

    fun isEnabled(): Boolean = inboxFiltersBucket == ExperimentBucket.B

    fun isFilterEnabled(): Boolean = isEnabled()

    fun isRefineEnabled(): Boolean = isEnabled()

    /** Listings show their header (and filter button) in the app bar. */
    fun isStickyHeaderEnabled(): Boolean = isEnabled()

    fun isAppbarHeaderEnabled(): Boolean = isEnabled()

    fun isEndOfListEnabled(): Boolean = isEnabled()

    fun isQuickInboxHidden(): Boolean = isEnabled()

    fun showEmptyRefineState(): Boolean = isEnabled()

    fun showFilteredOutInfo(): Boolean = isEnabled()
}
