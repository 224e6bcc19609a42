package app.profile.remote

import com.zalvara.android.ui.advanced_search.dataLayer.entities.search.AdvanceSearch

/** The profile listing API's helpers. */
object ProfileApi {

    /** Readies an advanced search's criteria for the search list request. */
    object SearchCriteriaHelper {
        /** Drops the criteria left empty, so only the criteria picked reach the server. */
        fun prepareCriteria(criteria: AdvanceSearch?) {
            (criteria?.criteria as? MutableMap<String, List<String>>)?.values?.removeAll { values -> values.all { it.isBlank() } }
        }
    }
}
