/*
 * Turns the current option's suggestions into selectable rows headed by a "Select All" row, and
 * keeps a list of parent values in step with what is selected. getSelections stores the option,
 * then on the rows dispatcher builds the rows, puts Select All first, swaps them in, re-applies
 * the option's existing selections and posts a Loaded state. User toggles reach onSubValueChanged,
 * which routes to selectSubValue or deselectSubValue and posts the rows again. Selecting an
 * unselected row appends its suggestion's parent, deselecting a selected row removes one, and
 * deselectAll clears them all.
 */
package app.di.factory

import javax.inject.Inject
import androidx.lifecycle.viewModelScope
import com.zalvara.android.ui.match_pool_screens_soa.data.db.entity.ContactFilterSubValueModel
import com.zalvara.android.ui.match_pool_screens_soa.model.MPValue
import com.zalvara.android.ui.match_pool_screens_soa.model.RensaToOptionUI
import kotlinx.coroutines.launch

class PartnerPreferenceSuggestionsViewModel @Inject constructor(): BaseRensaToSelectionsViewModel() {


    companion object{

    }
    /**
     * Holds one entry per selected row whose suggestion has a parent, so rows sharing a parent
     * leave duplicate entries.
     */
    private val parentValues: MutableList<MPValue> = ArrayList()


    /**
     * Gives 0 when there is no option or no suggestions, so despite the nullable type it never
     * returns null.
     */
    private fun getSuggestionsCount(): Int? {
        return currentOption()?.suggestions?.suggestions?.size ?: 0
    }

    /**
     * Marks every row selected, Select All included; parents are added only for rows not yet
     * selected, so a repeat call adds nothing.
     */
    private fun selectAll() {
        selectableRows().forEach { subValueModel ->
            // add parent value
            if (subValueModel.keyValue != "Select All" && !subValueModel.selected) {
                addParentValue(subValueModel.display_value)
            }
            subValueModel.selected = true
        }
    }

    private fun removeParentValue(name: String) {
        // Removes only the first equal entry, matching the single entry added per selection; no
        // matching suggestion or no parent means nothing is removed.
        val parentMpValue = currentOption()?.suggestions?.suggestions?.firstOrNull { it.name == name }?.parentMPValue ?: return
        parentValues.remove(parentMpValue)
    }

    /**
     * Looks up the first suggestion whose name matches. No match, or no suggestions, adds nothing.
     * Each call appends one entry.
     */
    private fun addParentValue(name: String) {
        val list = currentOption()?.suggestions?.suggestions
        // find index in suggestions
        val index = list?.indexOfFirst {
            it.name == name
        } ?: -1

        if (index != -1) {
            val mpValue = list?.get(index)
            val parentMpValue = mpValue?.parentMPValue
            if (parentMpValue != null) {
                parentValues.add(parentMpValue)
            }
        }
    }

    /**
     * Builds one SELECTIONOPTION row per suggestion, keyed by its position as text. With
     * suggestions [A, B] the keys are "0" and "1"; once Select All is put first, A sits at row 1
     * but keeps key "0".
     */
    private fun buildSubValueModels(): MutableList<ContactFilterSubValueModel> {
        val rensaToOption = currentOption() ?: return mutableListOf()
        val list = rensaToOption.suggestions?.suggestions ?: return mutableListOf()
        val contactFilterSubValueModels: MutableList<ContactFilterSubValueModel> = ArrayList()
        list.forEachIndexed { index, suggestionModel ->
            contactFilterSubValueModels.add(
                ContactFilterSubValueModel(
                    index.toString(),
                    suggestionModel.name,
                    false,
                    true,
                    contentType = "SELECTIONOPTION"
                )
            )
        }
        return contactFilterSubValueModels
    }

    /**
     * Rows are matched by display name and "PARENTOPTION" rows are skipped. A value with a parent
     * also needs the row's parent key to equal that parent's key.
     */
    fun syncSelectedValues() {
        val rensaToOptionObj = currentOption() ?: return
        val selectedValues = rensaToOptionObj.selectedValues ?: return
        selectedValues.forEach { mpValue ->
            selectableRows().forEachIndexed { index, model ->
                if (model.display_value == mpValue.name && model.contentType != "PARENTOPTION" && (mpValue.parentMPValue == null || model.subListParentKey == mpValue.parentMPValue?.value)) {
                    // The index is the row's place in the full row list, Select All included;
                    // selectSubValue skips the parent add for a row already selected, so running
                    // this twice adds no duplicate parents.
                    selectSubValue(index, model.display_value)
                }
            }
        }
    }


    fun selectSubValue(index: Int, keyName: String) {
        // Matched by name, not index, so the Select All row is recognised wherever it sits.
        if (keyName == "Select All") {
            selectAll()
        } else {
            // add parent value
            if (!selectableRows()[index].selected) {
                addParentValue(keyName)
            }
            selectableRows()[index].selected = true
            val selectAllIndex = selectableRows().indexOfFirst { subValueModel ->
                subValueModel.display_value == "Select All"
            }
            // Keeps Select All in step with the count: with 3 suggestions and 2 selected it stays
            // off; selecting the third makes 3 equal 3, so it turns on and suggestions are hidden.
            if (selectAllIndex != -1) {
                if(getSelectedSubValues().size != getSuggestionsCount()){
                    selectableRows()[selectAllIndex].selected = false
                } else {
                    selectableRows()[selectAllIndex].selected = true
                    currentOption()?.flags?.showSuggestions = false
                }
            }
        }
    }

    /**
     * The Select All row is found by display name; if the toggled index is that row, everything is
     * cleared.
     */
    fun deselectSubValue(index: Int, keyName: String) {
        val selectAllIndex = selectableRows().indexOfFirst { subValueModel ->
            subValueModel.display_value == "Select All"
        }
        if (index == selectAllIndex) {
            deselectAll()
        } else {
            if (selectableRows()[index].selected) {
                removeParentValue(keyName)
            }
            selectableRows()[index].selected = false
            // Once any suggestion row is cleared, not all are selected, so Select All is cleared
            // too.
            selectableRows()[selectAllIndex].selected = false
        }
    }

    override fun deselectAll() {
        selectableRows().forEach { it.selected = false }
        parentValues.clear()
    }

    /**
     * Leaves out the Select All row, so the size counts only suggestion rows and can equal the
     * suggestion count.
     */
    override fun getSelectedSubValues(): List<ContactFilterSubValueModel> {
        val list = selectableRows().filter { subValueModel ->
            subValueModel.display_value != "Select All" && subValueModel.selected
        }
        return list
    }

    /**
     * The option must be stored first, since building and syncing read it; Select All is added
     * before the rows are swapped in and synced, so sync indexes include it; postValue is used
     * because this runs on rowsDispatcher.
     */
    override fun getSelections(rensaToOptionObj: RensaToOptionUI, isPartnerPreference: Boolean) {

        setCurrentOption(rensaToOptionObj)

        viewModelScope.launch(
            rowsDispatcher()
        ) {
            val models = buildSubValueModels()
            addSelectAllOption(models, rensaToOptionObj, true)
            replaceRows(models)
            syncSelectedValues()
            stateStream().postValue(SelectionState.Loaded(selectableRows()))

        }
    }

    /**
     * Gives the option stored by getSelections, or null before any call.
     */
    override suspend fun fetchRensaToOption(): RensaToOptionUI? {
        return currentOption()
    }

    override fun onSubValueChanged(index: Int, keyName: String, selected: Boolean) {
        if (selected) {
            selectSubValue(index, keyName)
        } else {
            deselectSubValue(index, keyName)
        }

        stateStream().postValue(SelectionState.Loaded(selectableRows()))
    }

    /**
     * Inserts an unselected Select All row at position 0, shifting every suggestion row down by
     * one.
     */
    fun addSelectAllOption(
        contactFilterSubValuesList: MutableList<ContactFilterSubValueModel>,
        rensaToOptionObj: RensaToOptionUI,
        allSelected: Boolean
    ) {
        val model: ContactFilterSubValueModel = ContactFilterSubValueModel(
            "Select All",
            "Select All",
            false,
            contentType = "SELECTIONOPTION"
        )
        contactFilterSubValuesList.add(0, model)
    }

    /**
     * Returns the backing list itself behind a read-only type, so callers see later changes.
     */
    fun getParentValues(): List<MPValue> {
        return parentValues
    }

}
