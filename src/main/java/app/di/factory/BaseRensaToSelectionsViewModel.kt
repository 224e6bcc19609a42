package app.di.factory

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zalvara.android.ui.match_pool_screens_soa.data.db.entity.ContactFilterSubValueModel
import com.zalvara.android.ui.match_pool_screens_soa.model.MPValue
import com.zalvara.android.ui.match_pool_screens_soa.model.RensaToOptionUI
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Base of the view models behind the value pickers of one preference option (the selections
 * screen, the single-choice dialog and the popup menu). It holds the option being edited and its
 * selectable rows, applies the user's picks to the rows and hands the option back with the picked
 * rows as its selected values. Subclasses decide where the rows come from ([getSelections]).
 */
abstract class BaseRensaToSelectionsViewModel : ViewModel() {

    /**
     * What the picker shows next. Not sealed: each screen handles only the states its picker
     * produces.
     */
    abstract class SelectionState {
        /** The rows (re)loaded. */
        data class Loaded(val items: List<ContactFilterSubValueModel>) : SelectionState() {
            val values: List<ContactFilterSubValueModel> get() = items
        }

        /** The picks changed: chips and rows are redrawn. */
        data class ChipsUpdated(val items: List<ContactFilterSubValueModel>) : SelectionState()

        /** A pick narrows an open ("Doesn't Matter") option: the screen asks before applying it. */
        data class ItemChanged(
            val items: List<ContactFilterSubValueModel>,
            val position: Int,
            val keyName: String,
            val value: Boolean
        ) : SelectionState()

        /** Same question as [ItemChanged], for pickers that redraw their own menu (the popup). */
        data class ShowDialog(
            val items: List<ContactFilterSubValueModel>,
            val index: Int,
            val keyName: String,
            val selected: Boolean
        ) : SelectionState()

        /** The edited option is ready to be saved by the screen's view model. */
        data class OptionClicked(val option: RensaToOptionUI) : SelectionState()

        /** Mother tongues were picked without English: offer to add it. */
        data class ShowMotherTongueDialog(val option: RensaToOptionUI) : SelectionState()

        /** English was taken out of the mother tongues: ask before removing it. */
        data class ShowRemoveEnglishDialog(val option: RensaToOptionUI) : SelectionState()

        // The redesigned search screen's names for the same states (see selectionState()).
        data class ItemsLoaded(val items: List<ContactFilterSubValueModel>) : SelectionState()
        data class SelectionsUpdated(val items: List<ContactFilterSubValueModel>, val chips: List<ContactFilterSubValueModel>) : SelectionState()
        data class ShowSaveWarning(
            val items: List<ContactFilterSubValueModel>,
            val chips: List<ContactFilterSubValueModel>,
            val position: Int,
            val model: ContactFilterSubValueModel,
            val isSelected: Boolean
        ) : SelectionState()
        data class ScrollTo(val items: List<ContactFilterSubValueModel>, val chips: List<ContactFilterSubValueModel>, val position: Int) : SelectionState()
        data class EnglishAdded(val option: RensaToOptionUI) : SelectionState()
        data class EnglishRemoved(val option: RensaToOptionUI) : SelectionState()
        data class SaveSelections(val option: RensaToOptionUI) : SelectionState()
    }

    /** The redesigned list screen's names for the same states (see selectionState()). */
    abstract class State : SelectionState() {
        data class ItemChanged(val rows: List<ContactFilterSubValueModel>, val position: Int, val model: ContactFilterSubValueModel, val checked: Boolean) : State() {
            fun items() = rows
        }
        data class ItemsLoaded(val rows: List<ContactFilterSubValueModel>) : State() {
            fun items() = rows
        }
        data class ShowSaveWarning(val option: RensaToOptionUI) : State()
    }

    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO
    private val states = MutableLiveData<SelectionState>()
    private var option: RensaToOptionUI? = null
    private var rows: MutableList<ContactFilterSubValueModel> = mutableListOf()
    private var query: String? = null

    /** The screen the picker runs on (PARTNERPREFERENCES, CONTACTFILTER, SEARCH). */
    protected var screenName: String = ""
        private set

    /** Set by pickers that draw the confirmation themselves (the popup menu). */
    protected var source: String? = null
        private set

    /** False for options that take one value only: a pick then replaces the previous one. */
    protected var allowMultiple: Boolean = true
        private set

    val selectionStates: LiveData<SelectionState> get() = states
    val selectionState: LiveData<SelectionState> get() = states

    /** The option being edited, null before [loadSelections]. */
    val currentOption: RensaToOptionUI? get() = option

    fun currentOption(): RensaToOptionUI? = option

    /** The selectable rows (the live list, not a copy). */
    fun selectableRows(): MutableList<ContactFilterSubValueModel> = rows

    /** Sets the option being edited. */
    fun setCurrentOption(option: RensaToOptionUI) {
        this.option = option
    }

    /** The dispatcher rows are built on. */
    fun rowsDispatcher(): CoroutineDispatcher = ioDispatcher

    /** Replaces the selectable rows. */
    fun replaceRows(models: List<ContactFilterSubValueModel>) {
        rows = models.toMutableList()
    }

    /** The state stream subclasses post to. */
    fun stateStream(): MutableLiveData<SelectionState> = states

    fun setScreenName(screenName: String) {
        this.screenName = screenName
    }

    fun setSource(source: String) {
        this.source = source
    }

    /** Starts editing [option]: its rows are built and posted as [SelectionState.Loaded]. */
    fun loadSelections(option: RensaToOptionUI, allowMultiple: Boolean) {
        this.allowMultiple = allowMultiple
        query = null
        getSelections(option, screenName == "PARTNERPREFERENCES" || source == "PARTNERPREFERENCES")
    }

    /** Same as [loadSelections], for the popup menu. */
    fun setOption(option: RensaToOptionUI, allowMultiple: Boolean) = loadSelections(option, allowMultiple)

    /** Builds the rows for [rensaToOptionObj], stores them ([replaceRows]) and posts them. */
    abstract fun getSelections(rensaToOptionObj: RensaToOptionUI, isPartnerPreference: Boolean)

    /**
     * Loads the rows of [rensaToOptionObj] through [load] on the IO dispatcher, marks the rows
     * whose label is among the option's selected values, and posts them.
     */
    protected fun loadRows(
        rensaToOptionObj: RensaToOptionUI,
        load: suspend (RensaToOptionUI) -> List<ContactFilterSubValueModel>
    ) {
        setCurrentOption(rensaToOptionObj)
        viewModelScope.launch(ioDispatcher) {
            val selectedNames = rensaToOptionObj.selectedValues.orEmpty()
                .flatMap { listOfNotNull(it.name, it.display_value) }
                .toSet()
            val models = load(rensaToOptionObj).map { model ->
                if (model.display_value in selectedNames) model.copy(selected = true) else model
            }
            replaceRows(models)
            states.postValue(SelectionState.Loaded(visibleRows()))
        }
    }

    /** The option with the picked rows as its selected values; null before anything was loaded. */
    open suspend fun fetchRensaToOption(): RensaToOptionUI? {
        val current = option ?: return null
        val picked = getSelectedSubValues().map { MPValue(it.keyValue, name = it.display_value) }
        return current.copy(selectedValues = picked)
    }

    /** The edited option, as the popup menu saves it after each pick. */
    suspend fun loadSelectedOption(): RensaToOptionUI? = fetchRensaToOption()

    open fun getSelectedSubValues(): List<ContactFilterSubValueModel> = rows.filter { it.selected }

    open fun deselectAll() {
        rows.forEach { it.selected = false }
    }

    /**
     * Applies a pick. Picking the open value ("Doesn't Matter", "Open to all") clears the others,
     * picking another value clears it. The first narrowing of an open option is not applied but
     * asked about ([SelectionState.ItemChanged] / [SelectionState.ShowDialog]); once the user
     * confirms, the option's showWarning flag is set and the pick goes through.
     */
    open fun onSubValueChanged(position: Int, displayVal: String, isChecked: Boolean) {
        val row = rows.getOrNull(position)?.takeIf { it.display_value == displayVal }
            ?: rows.firstOrNull { it.display_value == displayVal }
            ?: return
        val openRow = rows.firstOrNull { isOpenValue(it.display_value) }
        val narrowsOpenOption = isChecked && !isOpenValue(displayVal) &&
            openRow?.selected == true && option?.flags?.showWarning == false
        if (narrowsOpenOption) {
            val items = visibleRows()
            states.value = if (source != null) {
                SelectionState.ShowDialog(items, position, displayVal, isChecked)
            } else {
                SelectionState.ItemChanged(items, position, displayVal, isChecked)
            }
            return
        }
        if (isChecked) {
            when {
                !allowMultiple || isOpenValue(displayVal) -> deselectAll()
                else -> openRow?.selected = false
            }
        }
        row.selected = isChecked
        postRows()
    }

    /** A pick by position from the popup menu. */
    fun selectOption(index: Int, keyName: String, selected: Boolean) =
        onSubValueChanged(index, keyName, selected)

    /** A tap on the chips row: the option with the current picks is handed to the screen. */
    fun selectOption(option: RensaToOptionUI) {
        viewModelScope.launch {
            val edited = fetchRensaToOption() ?: option
            states.value = SelectionState.OptionClicked(edited)
        }
    }

    /** Filters the rows by label; null or blank shows them all. */
    fun search(query: String?) {
        this.query = query?.trim()?.takeIf { it.isNotEmpty() }
        states.value = SelectionState.Loaded(visibleRows())
    }

    /** Posts the rows after a change: pickers with their own menu reload it, others redraw chips. */
    protected fun postRows() {
        val items = visibleRows()
        states.value = if (source != null) SelectionState.Loaded(items) else SelectionState.ChipsUpdated(items)
    }

    private fun visibleRows(): List<ContactFilterSubValueModel> {
        val q = query ?: return rows.toList()
        return rows.filter { it.display_value.contains(q, ignoreCase = true) }
    }

    protected fun isOpenValue(label: String): Boolean =
        label.equals("Doesn't Matter", ignoreCase = true) || label.equals("Open to all", ignoreCase = true)

    // ---- The redesigned pickers (RensaToListSelectionFragment, RensaToSearchSelectionsFragment) ----

    private var redesignSearch = false
    private val searching = MutableLiveData(false)

    /** The states under the redesigned screens' names: the search screen's or the list screen's. */
    fun selectionState(): LiveData<SelectionState> = states.map { state ->
        val chips = rows.filter { it.selected }
        fun model(position: Int, keyName: String) = rows.getOrNull(position)?.takeIf { it.display_value == keyName }
            ?: rows.firstOrNull { it.display_value == keyName } ?: ContactFilterSubValueModel(keyName, keyName)
        if (redesignSearch) when (state) {
            is SelectionState.Loaded -> SelectionState.ItemsLoaded(state.items)
            is SelectionState.ChipsUpdated -> SelectionState.SelectionsUpdated(state.items, chips)
            is SelectionState.ItemChanged -> SelectionState.ShowSaveWarning(state.items, chips, state.position, model(state.position, state.keyName), state.value)
            is SelectionState.OptionClicked -> SelectionState.SaveSelections(state.option)
            is SelectionState.ShowMotherTongueDialog -> SelectionState.EnglishAdded(state.option)
            is SelectionState.ShowRemoveEnglishDialog -> SelectionState.EnglishRemoved(state.option)
            else -> state
        } else when (state) {
            is SelectionState.Loaded -> State.ItemsLoaded(state.items)
            is SelectionState.ChipsUpdated -> State.ItemsLoaded(state.items)
            is SelectionState.ItemChanged -> State.ItemChanged(state.items, state.position, model(state.position, state.keyName), state.value)
            is SelectionState.OptionClicked -> State.ShowSaveWarning(state.option)
            else -> state
        }
    }

    /** The list screen's rows, the option's values ticked. */
    fun applySelectedOptions(option: RensaToOptionUI) = loadSelections(option, true)

    /** The list screen's rows with nothing ticked. */
    fun applyUnselectedOptions(option: RensaToOptionUI) = loadSelections(option.copy(selectedValues = emptyList()), true)

    fun updateSelection(itemPosition: Int, selectedValue: ContactFilterSubValueModel, selected: Boolean) =
        onSubValueChanged(itemPosition, selectedValue.display_value, selected)

    fun onItemSelected(position: Int, model: ContactFilterSubValueModel, isSelected: Boolean) =
        onSubValueChanged(position, model.display_value, isSelected)

    suspend fun awaitCurrentOption(): RensaToOptionUI? = fetchRensaToOption()

    suspend fun getUpdatedOption(): RensaToOptionUI? = fetchRensaToOption()

    fun getOption(): RensaToOptionUI? = option

    /** The search screen's rows of [option]. */
    fun loadSelections(option: RensaToOptionUI) {
        redesignSearch = true
        loadSelections(option, true)
    }

    fun loadSelectionsWithSuggestions(option: RensaToOptionUI) = loadSelections(option)

    fun isSearching(): LiveData<Boolean> = searching

    fun search(query: String?, bucket: com.zalvara.android.ui.profile.itsamatch.ExperimentBucket) {
        searching.value = !query.isNullOrBlank()
        search(query)
    }
}
