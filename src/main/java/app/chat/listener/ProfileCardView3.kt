/*
 * Card view contract: three LiveData streams to observe, plus calls that feed in a profile and a
 * journey and that clear the card state.
 */
package app.chat.listener

import androidx.lifecycle.LiveData
import app.chat.dialog.EventJourney
import app.injection.ProfileCardData

interface ProfileCardView3 : ProfileCardBaseView {

    fun getState(): LiveData<ProfileCardState>
    fun getPhotoState(): LiveData<ProfileCardUiState>

    fun getNavigation(): LiveData<ProfileCardNavigation>
    fun updateProfile(profile: ProfileCardData)
    fun setEventJourney(eventJourney: EventJourney)
    fun clearState()
}
