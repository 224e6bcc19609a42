/*
 * Loads the contact filters through ContactFilterApi and turns each field into an option row,
 * remembering per key the values it offers. The rows are published both to a LiveData and to a
 * plain field that saves read. Edits replace rows in memory only, and updateContactFilters sends
 * the rows it is given. fetchOptions must succeed first: until then getSubValues returns nothing
 * and saves have no rows to replace.
 */
package app.rensato.contact

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import com.zalvara.android.data.preference.IPreferenceHelper
import com.zalvara.android.data.preference.getMemberLogin
import com.zalvara.android.data.retrofitwrapper.Resource
import com.zalvara.android.ui.match_pool_screens_soa.data.db.entity.ContactFilterSubValueModel
import com.zalvara.android.ui.match_pool_screens_soa.data.network.model.contact_filters.ContactFilterResponse
import com.zalvara.android.ui.match_pool_screens_soa.data.network.model.contact_filters.ContactFilterUpdateRequest
import com.zalvara.android.ui.match_pool_screens_soa.data.network.model.contact_filters.ContactFilterUpdateResponse
import com.zalvara.android.ui.match_pool_screens_soa.model.MPValue
import com.zalvara.android.ui.match_pool_screens_soa.model.RensaToOptionUI
import com.zalvara.android.ui.match_pool_screens_soa.model.RensaToRedesignOptionsUIData
import com.zalvara.android.ui.match_pool_screens_soa.model.RensaToRedesignOptionUI
import preferences.ContactFilterApi
import retrofit2.Call
import javax.inject.Inject
import javax.inject.Singleton

/**
 * The member's contact filters ("who can contact me", ContactFilterApi): one option row per
 * filter with the values chosen, the values each filter offers, edited in place and sent back
 * whole; the server may answer an update with a warning to review first.
 */
@Singleton
class ContactFilterRepositoryImpl @Inject constructor(
    private val api: ContactFilterApi,
    private val prefs: IPreferenceHelper
) : ContactFilterUpdater {

    /**
     * Starts as an empty list, so observers receive an empty list before any fetch.
     */
    private val options = MutableLiveData<List<RensaToOptionUI>>(emptyList())
    /** The rows last posted to [options], which a save reads before the main thread applies them. */
    private var latest: List<RensaToOptionUI> = emptyList()
    /**
     * Filter key to the options that filter offers, as of the last successful fetch.
     */
    private val offered = mutableMapOf<String, List<ContactFilterResponse.Option>>()

    /**
     * Both are read from the preferences on every call, so each request uses the current login and
     * token.
     */
    private val member get() = prefs.getMemberLogin()
    private val token get() = prefs.getAbcToken()

    /**
     * Synchronous call. It yields null on a non-2xx response, on an exception from execute, or on
     * an empty body.
     */
    private fun <T> Call<T>.body(): T? = runCatching { execute().takeIf { it.isSuccessful }?.body() }.getOrNull()

    override fun getOptionsLive(): LiveData<List<RensaToOptionUI>> = options

    /**
     * All rows go into one group with an empty title, and the group is rebuilt on every change of
     * options.
     */
    override fun getRedesignOptionsLive(): LiveData<List<RensaToRedesignOptionsUIData>> =
        options.map { listOf(RensaToRedesignOptionsUIData("", it.map { o -> RensaToRedesignOptionUI(o) })) }

    override suspend fun fetchOptions(): Resource<List<RensaToOptionUI>> {
        // On failure nothing is cleared, so the previous rows and offered values stay.
        val fields = api.getContactFilters(token, APP_KEY, member, QUERY).body()?.data
            ?: return Resource.error("Something went wrong! Please try again later.", null)
        offered.clear()
        // A selected value takes the label of the offered option with the same value. For options
        // a→A, b→B and selected [b, z], this gives (b, B) and (z, null).
        val rows = fields.map { field ->
            offered[field.key] = field.options
            RensaToOptionUI(
                key = field.key, display_value = field.label,
                selectedValues = field.selected.map { value ->
                    MPValue(value, display_value = field.options.firstOrNull { it.value == value }?.label)
                },
                flags = RensaToOptionUI.Flags(contentType = field.type)
            )
        }
        // Published before returning, so latest and the observers match the returned rows.
        publish(rows)
        return Resource.success(rows)
    }

    override suspend fun fetchRedesignOptions(): Resource<List<RensaToRedesignOptionsUIData>> {
        // Goes through fetchOptions, so this call also publishes the rows; an error keeps its
        // message.
        val result = fetchOptions()
        return if (result.data != null) Resource.success(listOf(RensaToRedesignOptionsUIData("", result.data.map { RensaToRedesignOptionUI(it) })))
        else Resource.error(result.message, null)
    }

    override suspend fun getSubValues(option: RensaToOptionUI): List<ContactFilterSubValueModel> {
        // With null selectedValues nothing is marked selected, and an unknown key yields an empty
        // list.
        val held = option.selectedValues.orEmpty().map { it.value }
        return offered[option.key].orEmpty().map { ContactFilterSubValueModel(it.value, it.label, selected = it.value in held) }
    }

    override suspend fun saveFilterOption(option: RensaToOptionUI) {
        // Works on latest rather than the LiveData value, since postValue applies later. A key
        // that is not already in the list is not added.
        synchronized(this) { publish(latest.map { if (it.key == option.key) option else it }) }
    }

    override fun clearCache() {
        // offered stays as it was; only the rows are emptied.
        publish(emptyList())
    }

    private fun publish(rows: List<RensaToOptionUI>) = synchronized(this) {
        latest = rows
        // postValue hands the rows to the main thread later, and posts made in quick succession
        // can reach observers as only the last one.
        options.postValue(rows)
    }

    override suspend fun updateContactFilters(options: List<RensaToOptionUI>, isReset: Boolean): Resource<ContactFilterUpdateResponse> {
        // Key to its selected values; a null selection sends an empty list, and with duplicate
        // keys the later row wins.
        val request = ContactFilterUpdateRequest(options.associate { row -> row.key to row.selectedValues.orEmpty().map { it.value } }, isReset)
        val answer = api.updateContactFilters(token, APP_KEY, member, request, QUERY).body()
            ?: return Resource.error("Something went wrong! Please try again later.", null)
        // The answer is returned as is; the rows are neither refetched nor republished.
        return Resource.success(answer)
    }

    private companion object {
        const val APP_KEY = "APP_KEY_PLACEHOLDER"
        val QUERY = mapOf("fieldset" to "contact_filters")
    }
}
