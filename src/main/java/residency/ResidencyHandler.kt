package residency

import app.advancedsearch2.SearchDataSource
import app.search.filter.ProfileFields
import mappers.SearchOption
import mappers.summary

/** What the residency section shows. */
interface ResidencyHandlerView {
    fun onResidencySummary(truncatedValue: String)
    fun onResidencySectionEnabled(enabled: Boolean)
}

/** The residency-status section: the labels of the statuses saved. */
class ResidencyHandler(private val view: ResidencyHandlerView, private val repo: SearchDataSource) {
    fun setResidency(statuses: List<String>?) =
        view.onResidencySummary(repo.getDisplayValueList(ProfileFields.residencyStatus, statuses).map { SearchOption(it.value, it.display_value.orEmpty()) }.summary())
}
