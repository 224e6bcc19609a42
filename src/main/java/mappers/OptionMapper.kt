package mappers

import com.zalvara.android.ui.advanced_search.dataLayer.entities.preference_load.QueryResponseModel
import options.PhotoOption
import working.WorkingItem

/** One value of a search criterion as the form lists it: the value sent and its label. */
data class SearchOption(val value: String?, val label: String) : WorkingItem {
    override fun displayText(): String = label
}

/** The labels of [options] as a section's summary, or "Doesn't Matter" when none is picked. */
fun List<WorkingItem>.summary(): String = if (isEmpty()) "Doesn't Matter" else joinToString { it.displayText() }

/** Maps the lookup rows of each criterion to the options the form's handlers take. */
object OptionMapper {
    private fun map(rows: List<QueryResponseModel>) = rows.map { SearchOption(it.value, it.display_value ?: it.value.orEmpty()) }

    fun toCountryOptions(rows: List<QueryResponseModel>) = map(rows)
    fun toStateOptions(rows: List<QueryResponseModel>) = map(rows)
    fun toCityOptions(rows: List<QueryResponseModel>) = map(rows)
    fun toMaritalStatusOptions(rows: List<QueryResponseModel>) = map(rows)
    fun toChildrenOptions(rows: List<QueryResponseModel>) = map(rows)
    fun toReligionOptions(rows: List<QueryResponseModel>) = map(rows)
    fun toCasteOptions(rows: List<QueryResponseModel>) = map(rows)
    fun toManglikOptions(rows: List<QueryResponseModel>) = map(rows)
    fun toMotherTongueOptions(rows: List<QueryResponseModel>): List<WorkingItem> = map(rows)
    fun toPhotographOptions(rows: List<QueryResponseModel>) = rows.map { PhotoOption(it.display_value ?: it.value.orEmpty()) }
    fun toEducationOptions(rows: List<QueryResponseModel>) = map(rows)
    fun toEducationAreaOptions(rows: List<QueryResponseModel>) = map(rows)
    fun toWorkingWithOptions(rows: List<QueryResponseModel>) = map(rows)
    fun toProfessionalAreaOptions(rows: List<QueryResponseModel>) = map(rows)
    fun toWorkingAsOptions(rows: List<QueryResponseModel>) = map(rows)
    fun toDietOptions(rows: List<QueryResponseModel>) = map(rows)
    fun toBodyTypeOptions(rows: List<QueryResponseModel>) = map(rows)
    fun toSkinToneOptions(rows: List<QueryResponseModel>) = map(rows)
    fun toSmokeOptions(rows: List<QueryResponseModel>) = map(rows)
    fun toDrinkOptions(rows: List<QueryResponseModel>) = map(rows)
}
