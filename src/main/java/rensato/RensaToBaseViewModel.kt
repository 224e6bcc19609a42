package rensato

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.rensato.contact.PpaSuggestionsRepository
import com.zalvara.android.data.retrofitwrapper.Resource
import com.zalvara.android.ui.match_pool_screens_soa.data.db.entity.ContactFilterSubValueModel
import com.zalvara.android.ui.match_pool_screens_soa.data.network.model.contact_filters.PPAUpdateResponseUpdateResponse
import com.zalvara.android.ui.match_pool_screens_soa.model.MPValue
import com.zalvara.android.ui.match_pool_screens_soa.model.RensaToOptionUI
import com.zalvara.android.ui.match_pool_screens_soa.model.RensaToRedesignOptionUI
import com.zalvara.android.ui.match_pool_screens_soa.model.RensaToRedesignOptionsUIData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The redesigned preference screens' shared state (one per activity): the member's preferences as
 * sections, the option a detail screen edits and the navigation [events] the activity follows.
 * A detail screen's result replaces its option (the lists are never changed in place, so the list
 * first loaded stays what [RensaToRedesignViewModel.hasChanges] compares with); saving sends all
 * options through the partner-preferences repository. The detail screens name it
 * BaseMatchPoolViewModel and ContactDetailsState, the main list BaseRensaToViewModel.
 */
abstract class RensaToBaseViewModel(protected val repo: PpaSuggestionsRepository) : ViewModel() {

    sealed class Event {
        object Back : Event()
        object Reset : Event()
        object Error : Event()
        object Done : Event()
        data class SearchOption(val option: RensaToOptionUI) : Event()
        data class SuggestionOption(val option: RensaToOptionUI, val title: String) : Event()
        data class RangeOption(val option: RensaToOptionUI) : Event()
        data class IncomeOption(val option: RensaToOptionUI) : Event()
        data class ListOption(val option: RensaToOptionUI) : Event()
        data class TitledOption(val option: RensaToOptionUI, val title: String, val optionType: String) : Event()
        data class ReviewChanges(val response: PPAUpdateResponseUpdateResponse.Data) : Event()
    }

    sealed class Action {
        data class TitleChanged(val option: RensaToOptionUI, val title: String) : Action()
        data class CurrencyChanged(val option: RensaToOptionUI, val title: String, val currencyType: String) : Action()
        data class Reset(val option: RensaToOptionUI) : Action()
        data class ListOpened(val option: RensaToOptionUI) : Action()
        data class Toggle(val option: RensaToOptionUI) : Action()
        data class Default(val option: RensaToOptionUI) : Action()
        object Cancel : Action()
        object Clear : Action()
    }

    private val eventData = MutableLiveData<Event?>()
    val events: LiveData<Event?> get() = eventData

    private val optionsLive = MutableLiveData<Resource<List<RensaToRedesignOptionsUIData>>>()
    val optionsResource: LiveData<Resource<List<RensaToRedesignOptionsUIData>>> get() = optionsLive
    val optionsData: LiveData<Resource<List<RensaToRedesignOptionsUIData>>> get() = optionsLive

    private var sections: List<RensaToRedesignOptionsUIData> = emptyList()
    val currentOptions: List<RensaToRedesignOptionsUIData>
        @JvmName("currentOptionsList") get() = sections

    fun getCurrentOptions(): List<RensaToRedesignOptionsUIData> = sections

    /** The option the open detail screen edits. */
    protected var openedOption: RensaToOptionUI? = null
    private var changesReviewed = false

    init {
        optionsLive.value = Resource.loading()
        viewModelScope.launch(Dispatchers.IO) {
            val result = repo.fetchRedesignOptions()
            val data = result.data
            if (data != null) {
                sections = data
                optionsLive.postValue(Resource.success(data))
            } else optionsLive.postValue(Resource.error(result.message, null))
        }
    }

    protected fun post(event: Event) = eventData.postValue(event)

    /** Puts [option] in place of the option of its key. */
    protected fun replace(option: RensaToOptionUI) {
        sections = sections.map { section ->
            section.copy(listRensaToOptionObj = section.listRensaToOptionObj.map {
                if (it.rensaToOptionObj.key == option.key) RensaToRedesignOptionUI(option) else it
            })
        }
        optionsLive.postValue(Resource.success(sections))
    }

    protected fun find(key: String): RensaToOptionUI? =
        sections.flatMap { it.listRensaToOptionObj }.firstOrNull { it.rensaToOptionObj.key == key }?.rensaToOptionObj

    private fun open(option: RensaToOptionUI, event: Event) {
        openedOption = option
        post(event)
    }

    fun dispatchAction(action: Action) {
        when (action) {
            is Action.TitleChanged -> open(action.option, Event.TitledOption(action.option, action.title, "SELECTIONTYPE"))
            is Action.CurrencyChanged -> open(action.option, Event.TitledOption(action.option, action.title, action.currencyType))
            is Action.Reset -> open(action.option, Event.SearchOption(action.option))
            is Action.ListOpened -> open(action.option, Event.RangeOption(action.option))
            is Action.Toggle -> open(action.option, Event.IncomeOption(action.option))
            is Action.Default -> open(action.option, Event.ListOption(action.option))
            Action.Cancel -> post(Event.Back)
            Action.Clear -> {
                openedOption?.let { replace(it.copy(selectedValues = emptyList())) }
                post(Event.Back)
            }
        }
    }

    fun onAction(action: Action) = dispatchAction(action)

    fun dispatch(action: Action) = dispatchAction(action)

    fun handleEvent(event: Event) = post(event)

    fun selectRange(option: RensaToOptionUI) = open(option, Event.RangeOption(option))

    /** A dialog picker closed without a pick: the list is shown as it stands. */
    fun onDismiss() {
        optionsLive.postValue(Resource.success(sections))
    }

    fun onAddClicked() = submitChanges()

    fun resetState() {
        eventData.value = null
    }

    fun setChangesReviewed(reviewed: Boolean) {
        changesReviewed = reviewed
    }

    /**
     * Sends all options. An option a detail screen marked with a warning (a narrowing pick) is
     * reviewed first: the server's answer is shown and the member continues or cancels.
     */
    fun submitChanges() {
        val all = sections.flatMap { it.listRensaToOptionObj }.map { it.rensaToOptionObj }
        viewModelScope.launch(Dispatchers.IO) {
            val result = repo.updateRedesignFilters(all)
            val data = result.data?.data
            when {
                data == null -> {
                    optionsLive.postValue(Resource.success(sections))
                    post(Event.Error)
                }
                !changesReviewed && all.any { it.flags.showWarning } -> {
                    optionsLive.postValue(Resource.success(sections))
                    post(Event.ReviewChanges(data))
                }
                else -> post(Event.Done)
            }
        }
    }

    /** A detail screen's result: the option replaces its old value and the screen closes. */
    fun applySelection(option: RensaToOptionUI, label: String) {
        replace(option)
        post(Event.Back)
    }

    fun applyIncomeAndWorkingWith(income: RensaToOptionUI, workingWith: RensaToOptionUI, label: String, workingWithLabel: String?) {
        replace(income)
        replace(workingWith)
        post(Event.Back)
    }

    fun updateLabel(option: RensaToOptionUI, label: String) = replace(option)

    fun updateOption(option: RensaToOptionUI, label: String, showWarning: Boolean) {
        if (showWarning) option.flags = option.flags.copy(showWarning = true)
        replace(option)
        post(Event.Back)
    }

    /** Adds [names] to the values of the option [key] (e.g. English to the mother tongues). */
    fun addSelectedValues(names: List<String>, key: String) {
        val option = find(key) ?: return
        val held = option.selectedValues.orEmpty()
        replace(option.copy(selectedValues = held + names.filter { n -> held.none { it.name == n } }.map { MPValue(it) }))
    }

    fun applyOption(option: RensaToOptionUI, values: List<ContactFilterSubValueModel>, apply: Boolean) {
        if (apply) saveOption(option, values) else post(Event.Back)
    }

    /** The picked rows become the option's values. */
    fun saveOption(option: RensaToOptionUI, values: List<ContactFilterSubValueModel>) {
        replace(option.copy(selectedValues = values.filter { it.selected }.map { MPValue(it.keyValue, name = it.display_value) }))
        post(Event.Back)
    }
}
