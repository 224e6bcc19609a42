package app.chat.listener

import androidx.lifecycle.LiveData
import app.chat.dialog.EventJourney
import app.injection.ProfileCardData
import base.BaseView

/**
 * Card contract in which state, photo state and navigation are three separate observable streams.
 */
interface ProfileCardView3 : BaseView {

    fun getState(): LiveData<ProfileCardState>
    fun getPhotoState(): LiveData<ProfileCardUiState>

    fun getNavigation(): LiveData<ProfileCardNavigation>
    fun updateProfile(profile: ProfileCardData)
    fun setEventJourney(eventJourney: EventJourney)
    fun clearState()
}
