/*
 * Binds the base profile-card logic to ProfileCardData: each abstract getter reads the stored
 * profile, and two profiles count as the same when their ids match. UI states from postViewState
 * go to a separate LiveData returned by getPhotoState, not to getState.
 */
package app.chat.listener

import javax.inject.Inject
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.injection.ProfileCardData
import com.zalvara.android.ui.profile.detail.data.PhotoStatus

class PhotoRequestProfileCardViewModel @Inject constructor(): BaseProfileCardViewModel<ProfileCardData>(), ProfileCardView3 {

    /**
     * Renames the JVM getter, which would otherwise clash with the private getPhotoStateData()
     * function below.
     */
    @get:JvmName("lazyPhotoStateData")
    private val photoStateData by lazy {
        MutableLiveData<ProfileCardUiState>()
    }

    private fun getPhotoStateData() = photoStateData

    override fun isSameProfile(currentData: ProfileCardData, newData: ProfileCardData): Boolean {
        return currentData.getProfileId() == newData.getProfileId()
    }

    /**
     * Only "upgrade" is handled, posting PaymentPlansAction with the given data; any other action
     * type does nothing.
     */
    override fun handleAction(actionType: String, data: Map<String, String>?, isIntiate: Boolean, viewText: String) {
        when (actionType) {
            "upgrade" -> getStateData().postValue(PaymentPlansAction(data))
        }
    }

    override fun handleActionType(actionType: String) {
        // Passes null data, so an "upgrade" from here posts PaymentPlansAction(null).
        handleAction(actionType, null, false, "")
    }

    override fun postViewState(state: ProfileCardUiState) {
        getPhotoStateData().postValue(state)
    }

    override fun getProfileName(): String {
        return getProfile().getProfileName()
    }

    override fun getStatusText(): String {
        return getProfile().getStatusText()
    }

    override fun getPhotoStatus(): PhotoStatus? {
        return getProfile().getPhotoStatus()
    }

    override fun getProfileId(): String {
        return getProfile().getProfileId()
    }

    override fun isMaleProfile(): Boolean {
        return getProfile().isMale()
    }

    override fun isEventTracked(): Boolean {
        return getProfile().isEventTracked()
    }

    override fun isRestricted(): Boolean {
        return getProfile().isRestricted()
    }

    override fun getPhotoState(): LiveData<ProfileCardUiState> = getPhotoStateData()
}
