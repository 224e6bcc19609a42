package app.di.factory

import androidx.lifecycle.viewModelScope
import app.rensato.contact.ContactFilterUpdater
import com.melvozo.helpers.arch.Status
import com.zalvara.android.ui.match_pool_screens_soa.model.RensaToOptionUI
import kotlinx.coroutines.launch
import javax.inject.Inject

/**
 * View model of the contact-filter screen ("who can contact me"): each edited option is stored
 * through the updater, and the save button sends the whole list to the server.
 */
class DefaultRensaToViewModel @Inject constructor(
    private val contactFilterUpdater: ContactFilterUpdater
) : BaseRensaToViewModel(contactFilterUpdater) {

    /** An option came back from its picker: store it and return to the list. */
    override fun onOptionClicked(option: RensaToOptionUI) {
        selectionChanged = true
        viewModelScope.launch(ioDispatcher) { contactFilterUpdater.saveFilterOption(option) }
        postScreenState(ScreenState.Idle)
    }

    /** An option was changed in place (slider, checkbox): store it. */
    override fun onOptionRemoved(option: RensaToOptionUI) {
        selectionChanged = true
        viewModelScope.launch(ioDispatcher) { contactFilterUpdater.saveFilterOption(option) }
    }

    /** Save: every option goes to the server in one call; success closes the screen. */
    override fun onScreenReset() {
        val options = allOptions.ifEmpty { getVisibleOptions().orEmpty() }
        viewModelScope.launch(ioDispatcher) {
            val result = contactFilterUpdater.updateContactFilters(options, false)
            postScreenState(if (result.status == Status.SUCCESS) ScreenState.Dismiss else ScreenState.Reset)
        }
    }
}
