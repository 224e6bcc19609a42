package religion

import com.zalvara.android.ui.advanced_search.dataLayer.entities.last_searched.SelectedCriteria
import mappers.SearchOption
import mappers.summary

/** What the religion, caste and manglik sections show. */
interface ReligionHandlerView {
    fun onReligionSummary(truncatedText: String)
    fun onCasteSummary(truncatedText: String)
    fun onManglikSummary(truncatedText: String)
    fun onCasteSectionEnabled(enabled: Boolean)
    fun onManglikSectionEnabled(enabled: Boolean)
}

/** The religion section and the caste and manglik sections that follow the religions picked. */
class ReligionHandler(private val view: ReligionHandlerView) {

    /** Castes and manglik apply once a religion is picked. */
    fun setReligionValues(values: List<String?>) {
        view.onCasteSectionEnabled(values.isNotEmpty())
        view.onManglikSectionEnabled(values.isNotEmpty())
    }

    fun setReligionOptions(options: List<SearchOption>) = view.onReligionSummary(options.summary())

    fun setCasteOptions(options: List<SearchOption>) = view.onCasteSummary(options.summary())

    /** Manglik is asked only with a religion picked in [criteria]. */
    fun setManglikOptions(options: List<SearchOption>, criteria: SelectedCriteria) =
        view.onManglikSummary(if (criteria.community.isNullOrEmpty()) emptyList<SearchOption>().summary() else options.summary())
}
