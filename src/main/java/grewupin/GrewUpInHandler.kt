package grewupin

import app.advancedsearch2.SearchDataSource
import app.search.filter.ProfileFields
import mappers.SearchOption
import mappers.summary

/** What the grew-up-in section shows. */
interface DropdownHandlerView {
    fun onCountryGrewUpIn(countryGrewUpInData: String)
}

/** The grew-up-in section: the labels of the countries saved. */
class GrewUpInHandler(private val view: DropdownHandlerView, private val repo: SearchDataSource) {
    fun setGrewUpIn(countries: List<String>?) =
        view.onCountryGrewUpIn(repo.getDisplayValueList(ProfileFields.country, countries).map { SearchOption(it.value, it.display_value.orEmpty()) }.summary())
}
