/*
 * Fetches the member's partner preferences and their validation rules, and turns them into option
 * rows. It records each field's section title in titles, asks for suggestions, and posts the rows
 * through publish, which updates both latest and the options LiveData. The redesign screens read
 * the same rows grouped by section title. An edit replaces one row by key in latest and posts
 * again. updateRedesignFilters sends the rows back, split into value lists and from/to ranges. All
 * network calls block the calling thread, and publish and saveFilterOption share the lock on this
 * instance.
 */
package app.rensato.contact

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import app.lookup.RensaToRepository
import com.zalvara.android.data.preference.IPreferenceHelper
import com.zalvara.android.data.preference.getMemberLogin
import com.zalvara.android.data.retrofitwrapper.Resource
import com.zalvara.android.ui.match_pool_screens_soa.data.db.entity.ContactFilterSubValueModel
import com.zalvara.android.ui.match_pool_screens_soa.data.network.model.contact_filters.PPAUpdateResponseUpdateResponse
import com.zalvara.android.ui.match_pool_screens_soa.data.network.model.ppa.DataSuggestions
import com.zalvara.android.ui.match_pool_screens_soa.data.network.model.ppa.Partner
import com.zalvara.android.ui.match_pool_screens_soa.data.network.model.ppa.PartnerPrefSuggestionRequestModel
import com.zalvara.android.ui.match_pool_screens_soa.data.network.model.ppa.PartnerPreferencesUpdate
import com.zalvara.android.ui.match_pool_screens_soa.model.MPValue
import com.zalvara.android.ui.match_pool_screens_soa.model.RensaToOptionUI
import com.zalvara.android.ui.match_pool_screens_soa.model.RensaToRedesignOptionsUIData
import com.zalvara.android.ui.match_pool_screens_soa.model.RensaToRedesignOptionUI
import com.zalvara.android.ui.match_pool_screens_soa.model.Suggestions
import preferences.PartnerPreferencesApi
import repository.MatchRepository
import retrofit2.Call
import javax.inject.Inject
import javax.inject.Singleton

/**
 * The member's partner preferences (PartnerPreferencesApi): fetched with their limits and the
 * server's suggestions to broaden them (a text row with suggestions shows them under its values), kept as the screen's option rows (a heading per section,
 * then its fields, the "more" row after the first section), edited in place and sent back whole.
 * It is also the pickers' option store (RensaToRepository) and their match pool (MatchRepository).
 */
@Singleton
class PartnerPreferencesRepository @Inject constructor(
    private val api: PartnerPreferencesApi,
    private val prefs: IPreferenceHelper
) : RensaToRepository(), PpaSuggestionsRepository, MatchRepository {

    /**
     * Starts with an empty list, so readers that use options.value never see null. Because
     * postValue is applied later on the main thread, options.value can lag behind latest.
     */
    private val options = MutableLiveData<List<RensaToOptionUI>>(emptyList())
    /** The rows last posted to [options], which a save reads before the main thread applies them. */
    private var latest: List<RensaToOptionUI> = emptyList()
    /**
     * Maps each field key to the title of its section; sections() groups rows by it. If a key
     * appears in two sections, the later one wins. A row whose key is missing is grouped under an
     * empty title.
     */
    private val titles = mutableMapOf<String, String>()

    /**
     * Both getters read the preferences on every access, so each request carries the member and
     * token stored at that moment.
     */
    private val member get() = prefs.getMemberLogin()
    private val token get() = prefs.getAbcToken()

    /**
     * Executes the call synchronously. A thrown exception, a non-2xx response and an empty body
     * all give null, so callers cannot tell these cases apart.
     */
    private fun <T> Call<T>.body(): T? = runCatching { execute().takeIf { it.isSuccessful }?.body() }.getOrNull()

    override fun getOptionsLive(): LiveData<List<RensaToOptionUI>> = options

    /**
     * The grouping is worked out again every time options posts a new list.
     */
    override fun getRedesignOptionsLive(): LiveData<List<RensaToRedesignOptionsUIData>> = options.map { sections(it) }

    override suspend fun fetchOptions(): Resource<List<RensaToOptionUI>> {
        // When this fetch fails, the method returns before titles is cleared, so the previous rows
        // and titles stay as they were.
        val partner = api.getPartnerPreferences(token, APP_KEY, member, QUERY).body()?.data
            ?: return Resource.error("Something went wrong! Please try again later.", null)
        // If the rules cannot be fetched, the map is empty and every range uses the field's own
        // from and to values as its limits.
        val rules = api.getPartnerPreferencesValidationRules(token, APP_KEY, member, QUERY).body()?.rules.orEmpty()
        val rows = mutableListOf<RensaToOptionUI>()
        // Titles are cleared before refilling, so keys from an earlier fetch do not linger.
        titles.clear()
        partner.sections.forEachIndexed { index, section ->
            rows += RensaToOptionUI(key = "header_${section.title}", display_value = section.title,
                flags = RensaToOptionUI.Flags(contentType = "HEADER"))
            section.fields.forEach { field ->
                titles[field.key] = section.title
                rows += option(field, rules[field.key])
            }
            // The MORE row is added only after the first section, and only when there are at least
            // two. For example, sections A and B give header A, A's fields, MORE, header B, B's
            // fields; a single section gets no MORE row.
            if (index == 0 && partner.sections.size > 1) rows += RensaToOptionUI(key = "MORE", display_value = "More preferences",
                flags = RensaToOptionUI.Flags(contentType = "MORE"))
        }
        // Suggestions are asked for using the freshly fetched selections, not options.value, which
        // may still hold old rows. If that request fails, the rows simply get no suggestions.
        attach(getSuggestions(true, Resource.success(partner)), rows)
        publish(rows)
        return Resource.success(rows)
    }

    /**
     * A range is filled only when the field has both from and to. For example, from 25 and to 30
     * with a rule of min 18 and max 70 gives limits 18 to 70 around 25 to 30. With no rule, the
     * limits are 25 to 30 and minRange is 0.
     */
    private fun option(field: Partner.Field, rule: com.zalvara.android.ui.match_pool_screens_soa.data.network.model.ppa.PartnerPreferencesValidationRules.Rule?) =
        RensaToOptionUI(
            key = field.key,
            display_value = field.label,
            selectedValues = field.selected.map { MPValue(it) },
            flags = RensaToOptionUI.Flags(contentType = field.type),
            range = if (field.from != null && field.to != null) RensaToOptionUI.Range(
                minValue = rule?.min ?: field.from, maxValue = rule?.max ?: field.to,
                fromValue = field.from, toValue = field.to, minRange = rule?.minRange ?: 0
            ) else RensaToOptionUI.Range()
        )

    /** Sets each row's suggestions from [data]: the values it does not hold yet, under the hint. */
    private fun attach(data: DataSuggestions, rows: List<RensaToOptionUI>) {
        // The rows are changed in place, before they are published.
        rows.forEach { row ->
            val field = data.suggestions[row.key] ?: return@forEach
            // Suggestion labels are compared with the names of the selected values. For example,
            // if A is held and A and B are suggested, only B is kept.
            val held = row.selectedValues.orEmpty().map { it.name }
            val values = field.values.filter { it.label !in held }
                .map { MPValue(it.value, name = it.label, parentMPValue = it.parent?.let { p -> MPValue(p) }) }
            // A row whose suggestions are all held already keeps its earlier suggestions and
            // content type.
            if (values.isEmpty()) return@forEach
            row.suggestions = Suggestions(field.hint, values.toMutableList())
            // A text row with suggestions is drawn with them under its values.
            if (row.flags.contentType == "TEXTOPTION") row.flags = row.flags.copy(contentType = "TEXTOPTIONWITHSUGGESTION")
        }
    }

    override suspend fun fetchRedesignOptions(): Resource<List<RensaToRedesignOptionsUIData>> {
        val result = fetchOptions()
        // The result carries fetchOptions' error message through unchanged.
        return if (result.data != null) Resource.success(sections(result.data)) else Resource.error(result.message, null)
    }

    /**
     * Headers and the MORE row are dropped. groupBy keeps the order in which each title first
     * appears, so sections come out in server order.
     */
    private fun sections(rows: List<RensaToOptionUI>) = rows.filter { it.flags.contentType != "HEADER" && it.key != "MORE" }
        .groupBy { titles[it.key].orEmpty() }.map { (title, list) -> RensaToRedesignOptionsUIData(title, list.map { RensaToRedesignOptionUI(it) }) }

    override suspend fun getSubValues(option: RensaToOptionUI): List<ContactFilterSubValueModel> =
        option.selectedValues.orEmpty().map { ContactFilterSubValueModel(it.value, it.display_value ?: it.name, selected = true) }

    override suspend fun saveFilterOption(option: RensaToOptionUI) {
        // The row is replaced within latest rather than options.value, so saves made in quick
        // succession before the main thread applies a post do not overwrite one another. An
        // unknown key leaves the list unchanged, but the list is still posted again.
        synchronized(this) { publish(latest.map { if (it.key == option.key) option else it }) }
    }

    override fun clearCache() {
        // Empties both latest and options; titles stays until the next fetch clears it.
        publish(emptyList())
    }

    /**
     * Synchronized on the same lock as saveFilterOption; Kotlin's synchronized is reentrant, so
     * the nested call there does not deadlock.
     */
    private fun publish(rows: List<RensaToOptionUI>) = synchronized(this) {
        latest = rows
        options.postValue(rows)
    }

    override suspend fun getSuggestionsForRedesign(forceRefresh: Boolean, freeResource: Resource<Partner>?): DataSuggestions =
        getSuggestions(forceRefresh, freeResource)

    override fun getSuggestions(forceRefresh: Boolean, freeResource: Resource<Partner>?): DataSuggestions {
        // Selections come from the given partner when there is one. Otherwise they come from the
        // currently applied rows, without headers and the MORE row, keyed by field with the value
        // names.
        val fields = freeResource?.data?.sections?.flatMap { it.fields }?.associate { it.key to it.selected }
            ?: options.value.orEmpty().filter { it.flags.contentType != "HEADER" && it.key != "MORE" }
                .associate { row -> row.key to row.selectedValues.orEmpty().map { it.name } }
        // If the request fails, an empty DataSuggestions is returned, so attach changes nothing.
        return api.fetchPartnerPrefSuggestions(token, APP_KEY, member, PartnerPrefSuggestionRequestModel(fields)).body()?.data
            ?: DataSuggestions()
    }

    override suspend fun updateRedesignFilters(options: List<RensaToOptionUI>): Resource<PPAUpdateResponseUpdateResponse> {
        // Only field rows are sent; headers and MORE are left out.
        val fields = options.filter { it.flags.contentType != "HEADER" && it.key != "MORE" }
        val update = PartnerPreferencesUpdate(
            preferences = fields.filter { it.range.toValue == 0 }.associate { row -> row.key to row.selectedValues.orEmpty().map { it.name } },
            ranges = fields.filter { it.range.toValue != 0 }.associate { it.key to listOf(it.range.fromValue, it.range.toValue) }
        )
        // Sends the whole set of preferences in one call; a failure of any kind gives the generic
        // error.
        val answer = api.updatePartnerPreferences(token, APP_KEY, member, update).body()
            ?: return Resource.error("Something went wrong! Please try again later.", null)
        return Resource.success(answer)
    }

    override fun getOptions(): LiveData<List<RensaToOptionUI>> = options
    /**
     * first throws NoSuchElementException when no applied row has this key; findOptionById returns
     * null in that case instead.
     */
    override fun findOption(code: String): RensaToOptionUI = options.value.orEmpty().first { it.key == code }
    override fun setOptions(options: List<RensaToOptionUI>) = publish(options)
    override suspend fun updateOption(option: RensaToOptionUI) = saveFilterOption(option)
    override fun clear() = clearCache()

    override suspend fun findOptionById(id: String): RensaToOptionUI? = options.value.orEmpty().firstOrNull { it.key == id }

    override fun setSelectedValues(option: RensaToOptionUI, values: List<String>) {
        // Changes the row in place without posting, so observers are not told until a later
        // publish.
        option.selectedValues = values.map { MPValue(it) }
    }

    override suspend fun saveSuggestions(options: List<RensaToOptionUI>) {
        // Each row goes through saveFilterOption, so there is one post per row.
        options.forEach { saveFilterOption(it) }
    }

    private companion object {
        const val APP_KEY = "APP_KEY_PLACEHOLDER"
        /**
         * Both fetches ask for the partner_preferences fieldset.
         */
        val QUERY = mapOf("fieldset" to "partner_preferences")
    }
}
