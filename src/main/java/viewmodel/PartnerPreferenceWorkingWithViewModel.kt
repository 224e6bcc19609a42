package viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.rensato.contact.PpaSuggestionsRepository
import com.zalvara.android.ui.match_pool_screens_soa.model.MPValue
import com.zalvara.android.ui.match_pool_screens_soa.model.RensaToOptionUI
import formatter.SelectionFormatter
import kotlinx.coroutines.launch
import javax.inject.Inject

/**
 * The income screen's "working with" check: shown when the member's preferences have a
 * working_with field, ticked while it is open to all; unticked, it keeps the values it has.
 */
class PartnerPreferenceWorkingWithViewModel @Inject constructor(
    private val repo: PpaSuggestionsRepository
) : ViewModel() {

    private val flags = MutableLiveData<Pair<Boolean, Boolean>>()

    /** (ticked, shown). */
    fun workingWithFlags(): LiveData<Pair<Boolean, Boolean>> = flags

    fun loadWorkingWith() {
        viewModelScope.launch {
            val option = repo.findOptionById(KEY)
            flags.value = Pair(option != null && option.selectedValues.isNullOrEmpty(), option != null)
        }
    }

    /** The working_with option as the check leaves it, with its label. */
    suspend fun buildWorkingWithSelection(checked: Boolean): Pair<RensaToOptionUI?, String> {
        val option = repo.findOptionById(KEY) ?: return Pair(null, "")
        val edited = if (checked) option.copy(selectedValues = emptyList<MPValue>()) else option
        return Pair(edited, SelectionFormatter.formatSelectedValues(edited.selectedValues))
    }

    private companion object {
        const val KEY = "working_with"
    }
}
