package age

import app.advancedsearch2.SearchDataSource
import app.search.filter.SearchUtils

/** What the age section shows. */
interface MotherTongueHandlerView {
    fun onAgeSummary(from: String?, to: String?)
    fun onAgeRangeChanged(from: String?, to: String?)
    fun onScrollToSection(position: Int)
}

/** The age section: the saved ages, defaults for missing ones, widened to two values at least. */
class AgeRangeHandler(private val view: MotherTongueHandlerView, private val repo: SearchDataSource) {
    private val defaultMinAge = 18
    private val defaultMaxAge = 70

    fun setAgeRange(ageFrom: String?, ageTo: String?) {
        val from = ageFrom?.toIntOrNull() ?: defaultMinAge
        val to = ageTo?.toIntOrNull() ?: defaultMaxAge
        val range = SearchUtils.computeRange(from, to, defaultMaxAge, defaultMinAge)
        view.onAgeSummary(range.start.toString(), range.end.toString())
    }
}
