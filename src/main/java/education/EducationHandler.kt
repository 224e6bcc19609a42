/*
 * Turns the picked search options into summary text for each education and career section. It also
 * tells the view whether the occupation and working-as sections are enabled. Each set call passes
 * its list through summary() to one view callback. The handler keeps no state, so
 * setProfessionalAreaValues must be called again whenever the professional areas change.
 */
package education

import mappers.SearchOption
import mappers.summary

/** What the education and career sections show. */
interface EducationHandlerView {
    fun onEducationSummary(truncatedText: String)
    fun onEducationAreaSummary(truncatedText: String)
    fun onWorkingWithSummary(truncatedText: String)
    fun onProfessionalAreaSummary(truncatedText: String)
    fun onWorkingAsSummary(truncatedText: String)
    fun onOccupationSectionEnabled(enabled: Boolean)
    fun onWorkingAsSectionEnabled(enabled: Boolean)
}

/** The education and career sections; occupations apply once a professional area is picked. */
class EducationHandler(private val view: EducationHandlerView) {
    fun setEducationOptions(options: List<SearchOption>) = view.onEducationSummary(options.summary())
    fun setEducationAreaOptions(options: List<SearchOption>) = view.onEducationAreaSummary(options.summary())
    fun setWorkingWithOptions(options: List<SearchOption>) = view.onWorkingWithSummary(options.summary())
    fun setProfessionalAreaOptions(options: List<SearchOption>) = view.onProfessionalAreaSummary(options.summary())
    fun setWorkingAsOptions(options: List<SearchOption>) = view.onWorkingAsSummary(options.summary())

    /**
     * Both sections depend only on whether the list is empty. A list holding a single null still
     * counts as non-empty and enables them.
     */
    fun setProfessionalAreaValues(values: List<String?>) {
        view.onOccupationSectionEnabled(values.isNotEmpty())
        view.onWorkingAsSectionEnabled(values.isNotEmpty())
    }
}
