package maritalstatus

import mappers.SearchOption
import mappers.summary

/** What the marital-status and children sections show. */
interface ChildrenHandlerView {
    fun onMaritalStatusSummary(truncatedText: String)
    fun onChildrenSummary(truncatedText: String)
}

/** The marital-status section: the values picked and their summary. */
class MaritalStatusHandler(private val view: ChildrenHandlerView) {
    var values: List<String?> = emptyList()
        private set

    fun setValues(values: List<String?>) {
        this.values = values
    }

    fun setOptions(options: List<SearchOption>) = view.onMaritalStatusSummary(options.summary())
}

/** The children section's summary. */
class ChildrenHandler(private val view: ChildrenHandlerView) {
    fun setOptions(options: List<SearchOption>) = view.onChildrenSummary(options.summary())
}
