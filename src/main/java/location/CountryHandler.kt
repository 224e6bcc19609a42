package location

import mappers.SearchOption
import mappers.summary

/** What the country, state and city sections show. */
interface CountryHandlerView {
    fun onCountryLivingInSummary(truncatedText: String)
    fun onStateSummary(truncatedText: String)
    fun onCitySummary(truncatedText: String)
    fun onStateSectionEnabled(enabled: Boolean)
    /** The city section enabled or not. */
    fun onCitySectionEnabled(enabled: Boolean)
    fun clearStateList()
    fun clearDistrictList()
}

/** The location cascade: states apply once a country is picked, cities once a state is. */
class CountryHandler(private val view: CountryHandlerView) {

    fun setCountryOptions(options: List<SearchOption>) = view.onCountryLivingInSummary(options.summary())

    fun setStateOptions(states: List<String?>, countries: List<String?>) {
        if (countries.isEmpty()) view.clearStateList()
        view.onStateSectionEnabled(countries.isNotEmpty())
    }

    fun setCityOptions(states: List<String?>, countries: List<String?>) {
        if (states.isEmpty()) view.clearDistrictList()
        view.onCitySectionEnabled(countries.isNotEmpty() && states.isNotEmpty())
    }

    fun setStateValues(options: List<SearchOption>) = view.onStateSummary(options.summary())

    fun setCityValues(options: List<SearchOption>) = view.onCitySummary(options.summary())
}
