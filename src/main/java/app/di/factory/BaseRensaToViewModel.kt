package app.di.factory

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.di.retrofit.MutableLiveValue
import app.rensato.contact.ContactFilterRepository
import com.melvozo.helpers.arch.Status
import com.zalvara.android.data.retrofitwrapper.Resource
import com.zalvara.android.ui.match_pool_screens_soa.data.network.model.contact_filters.ContactFilterUpdateResponse
import com.zalvara.android.ui.match_pool_screens_soa.model.MPValue
import com.zalvara.android.ui.match_pool_screens_soa.model.RensaToOptionUI
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * Abstract screen model for a contact-filter options list. It starts loading as soon as it is
 * constructed. It publishes the options through resultLiveData and one-off screen states through
 * screenStateEvent. Subclasses handle clicks, removals and reset.
 */
abstract class BaseRensaToViewModel(
    val repo: ContactFilterRepository
) : ViewModel() {

    // ==========================================
    // STATE & COMMUNICATION
    // ==========================================
    sealed class ScreenState {
        object Idle : ScreenState()
        object ShowLoading : ScreenState()
        object ShowError : ScreenState()
        object Dismiss : ScreenState()
        object Reset : ScreenState()
        data class ShowCFUpdateResponse(val updateResponse: ContactFilterUpdateResponse.Data) :
            ScreenState()

        data class ShowCFUpdateWarningDialog(val updateResponse: ContactFilterUpdateResponse.Data) :
            ScreenState()

        data class RensaToChooseSelections(val rensaToOptionObj: RensaToOptionUI) : ScreenState()
        data class PPAChooseSuggestions(val rensaToOptionObj: RensaToOptionUI, val title: String) :
            ScreenState()

        data class PPACurrencySelection(val rensaToOptionObj: RensaToOptionUI, val title: String, val currencySelectionType: String) :
            ScreenState()
    }

    companion object {
        private const val FORM_KEY_FOR_MORE_OPTION = "MORE"
    }

    /**
     * When false, postOptions cuts the list after the "MORE" entry. Only showAllItems sets it, to
     * true.
     */
    private var showingAll = false

    /**
     * Carries only load errors. The mediator in createResultLiveData forwards them to
     * resultLiveData.
     */
    private val contactFiltersLiveData by lazy {
        MutableLiveData<Resource<List<RensaToOptionUI>>>()
    }
    /**
     * Built lazily on first access, which happens in the first statement of the init-time load. It
     * receives a loading state, then either a forwarded error or each option list from the
     * database source.
     */
    val resultLiveData: MediatorLiveData<Resource<List<RensaToOptionUI>>> by lazy {
        createResultLiveData()
    }

    val screenStateEvent by lazy {
        MutableLiveValue<ScreenState>()
    }

    /**
     * Full, unfiltered list from the latest database emission. Stays empty until the first
     * emission.
     */
    var allOptions = emptyList<RensaToOptionUI>()


    // ==========================================
    // DATA LOADING
    // ==========================================

    private fun retrieveAndSaveContactFilters() {
        resultLiveData.postValue(Resource.loading())
        viewModelScope.launch(ioDispatcher) {
            val resContactFilters = repo.fetchOptions()
            // An empty list is treated like missing data, so it takes the error path.
            val data = resContactFilters.data?.takeIf { it.isNotEmpty() }
            val success = resContactFilters.status == Status.SUCCESS && data != null
            if (success) {
                // The fetched data is not posted directly. The list shown comes from the
                // repository's live database source.
                addDbSource()
            } else {
                contactFiltersLiveData.postValue(
                    Resource.error(
                        resContactFilters.message, null
                    )
                )
            }
        }
    }

    private fun addDbSource() {
        // MediatorLiveData.addSource must be called on the main thread, so this hops to the main
        // dispatcher.
        viewModelScope.launch(mainDispatcher) {
            val liveOpt: LiveData<List<RensaToOptionUI>> = repo.getOptionsLive()
            resultLiveData.addSource(liveOpt) {
                allOptions = it
                postOptions(it)
            }
        }
    }

    // Until all items are shown, only the options up to and including the "MORE" entry are posted.
    private fun postOptions(options: List<RensaToOptionUI>) {
        if(showingAll){
            resultLiveData.postValue(Resource.success(options))
        }else {
            var filteredOptions = options
            if (options.isNotEmpty()) {
                // Example with keys [A, B, MORE, C, D]: indexOfFirst gives 2, so index is 3, which
                // is inside 1 until 5, and the posted list is [A, B, MORE]. With no "MORE", -1 + 1
                // = 0 fails the range check. With "MORE" last, index equals the size and also
                // fails. In both cases the full list is posted.
                val index = options.indexOfFirst { it.key == FORM_KEY_FOR_MORE_OPTION } + 1
                if (index in 1 until options.size) {
                    filteredOptions = options.subList(0, index)
                }
            }
            resultLiveData.postValue(Resource.success(filteredOptions))

        }
    }

    private fun createResultLiveData(): MediatorLiveData<Resource<List<RensaToOptionUI>>> {
        val mediatorLiveData: MediatorLiveData<Resource<List<RensaToOptionUI>>> = MediatorLiveData()
        mediatorLiveData.addSource(contactFiltersLiveData) { t -> mediatorLiveData.postValue(t) }
        return mediatorLiveData
    }

    // ==========================================
    // USER INTERACTIONS
    // ==========================================

    abstract fun onOptionClicked(option: RensaToOptionUI)
    abstract fun onOptionRemoved(option: RensaToOptionUI)
    fun addSelections(newSelections : List<String>, keyName : String){
        // Searches only the currently posted list, so while the list is cut, a key after "MORE" is
        // not found and nothing changes.
        val editedOption = resultLiveData.value?.data?.firstOrNull { it.key == keyName }
        editedOption?.let {
            // Appends without checking for duplicates. It mutates the option in place and posts no
            // new value.
            val selectedValues = it.selectedValues?.toMutableList() ?: mutableListOf()
            newSelections.forEach {
                // The same string is passed as the first argument and as the name.
                selectedValues.add(MPValue(it, name = it))
            }
            editedOption.selectedValues = selectedValues
        }
    }

    // ==========================================
    // RESET LOGIC
    // ==========================================

    fun postScreenState(screenState: ScreenState) {
        // postValue delivers on the main thread, so callers may be on any thread.
        screenStateEvent.postValue(screenState)
    }

    fun deleteAllMatchesData() {
        viewModelScope.launch(ioDispatcher) {
            // Runs on the IO dispatcher.
            repo.clearCache()
        }
    }
    protected var viewModelJob: Job = SupervisorJob()
    /**
     * Declared before the init block, so it is already set when init launches the load on it.
     */
    val ioDispatcher: CoroutineDispatcher = Dispatchers.IO
    private val mainDispatcher: CoroutineDispatcher = Dispatchers.Main

    var selectionChanged: Boolean = false
    get() {
        return field
    }

    init {
        // Loading starts at construction, so observers first see the loading state.
        retrieveAndSaveContactFilters()
    }

    fun getVisibleOptions() : List<RensaToOptionUI>? {
        if(showingAll){
            return resultLiveData.value?.data
        }else{
            // While the list is cut, this returns the full list once one has arrived, not the
            // shorter posted one.
            return if(allOptions.isNotEmpty()) allOptions else resultLiveData.value?.data
        }
    }

    abstract fun onScreenReset()

    fun showAllItems()  {
        showingAll = true
        // The flag is set even when no "MORE" entry exists and the method returns here.
        val moreOption = resultLiveData.value?.data?.firstOrNull { it.key == FORM_KEY_FOR_MORE_OPTION } ?: return
        // Hides the "MORE" entry and saves it on IO. Later emissions from the live source are
        // posted unfiltered because showingAll is now true.
        moreOption.flags.isFieldVisible = false
        viewModelScope.launch(ioDispatcher) {
            repo.saveFilterOption(moreOption)
        }
    }
}
