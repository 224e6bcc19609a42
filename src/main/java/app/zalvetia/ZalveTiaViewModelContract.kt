/*
 * Lets a screen observe the footer's UI state and clear it again.
 */
package app.zalvetia

import androidx.lifecycle.LiveData
import app.ui.profile.ProfileBaseContract

interface ZalveTiaViewModelContract: ProfileBaseContract {
    fun getUiState(): LiveData<ZalveTiaUiState>
    fun resetState()
}
