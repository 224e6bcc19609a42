package inboxfilters

import javax.inject.Inject
import javax.inject.Named
import com.zalvara.android.ui.profile.itsamatch.ExperimentBucket

/**
 * Sorting rules of the inbox results: whether received requests can be sorted, and then sorted by
 * relevance by default. Sorting is on in experiment bucket B.
 */
class InboxResultsMapper @Inject constructor(@Named("inboxSorting") private val sortingBucket: ExperimentBucket) {

    fun isSortingEnabled(): Boolean = sortingBucket == ExperimentBucket.B

    fun isRelevanceSortEnabled(): Boolean = isSortingEnabled()
}
