/*
 * Keeps one profile for a profile card and turns it into LiveData events: card states, navigation
 * events, and UI states that subclasses route through postViewState. updateProfile posts a loaded
 * or updated UI state, stores the profile, then calls refreshProfile, which posts a photo
 * navigation event and either a tracking state or a hidden card state. Subclass getters read the
 * stored profile. A tracked profile also reads the lateinit journey, so setEventJourney must come
 * first for those profiles.
 */
package app.chat.listener

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.chat.dialog.EventJourney
import com.zalvara.android.ui.profile.detail.data.PhotoStatus

abstract class BaseProfileCardViewModel<T : Any>() {

    /**
     * Created on first access and shared by getStateData and getState, so both return one stream.
     */
    private val stateLiveData by lazy {
        MutableLiveData<ProfileCardState>()
    }

    private val navigationLiveData by lazy {
        MutableLiveData<ProfileCardNavigation>()
    }

    fun getStateData(): MutableLiveData<ProfileCardState> = stateLiveData
    fun getNavigationData(): MutableLiveData<ProfileCardNavigation> = navigationLiveData

    abstract fun getProfileName(): String
    abstract fun getStatusText(): String
    abstract fun getPhotoStatus(): PhotoStatus?
    abstract fun getProfileId(): String
    abstract fun isMaleProfile(): Boolean
    abstract fun isEventTracked(): Boolean
    abstract fun isRestricted(): Boolean

    fun setProfile(profile: T) {
        this.currentProfile = profile
    }

    private var profileSet: Boolean = false
    /**
     * lateinit: getProfile, and the subclass getters that call it, throw before a profile is set.
     */
    private lateinit var currentProfile: T
    private lateinit var eventJourney: EventJourney
    fun getProfile(): T = currentProfile

    open fun updateProfile(profile: T) {
        // A repeat of the same profile, as judged by isSameProfile, posts the block status and
        // ProfileUpdate(old, new); a first call or a different profile posts ProfileLoaded. This
        // runs before setProfile, so the getters still read the old profile. Example: A, then A2
        // with A's id, then B gives ProfileLoaded(A), ProfileUpdate(A, A2), ProfileLoaded(B).
        if (profileSet && isSameProfile(getProfile(), profile)) {
            postBlockedProfileEvent()
            postViewState(ProfileUpdate(getProfile(), profile))
        } else
            postViewState(ProfileLoaded(profile))

        setProfile(profile)
        profileSet = true

        // Runs after setProfile, so the photo status and tracking flag come from the new profile.
        refreshProfile()
    }

    fun getEventJourney(): EventJourney = eventJourney

    fun getState(): LiveData<ProfileCardState> = getStateData()

    fun getNavigation(): LiveData<ProfileCardNavigation> = getNavigationData()

    /**
     * Posts null, so observers of getState must accept a null state.
     */
    fun clearState() {
        getStateData().postValue(null)
    }

    protected open fun getLogTag() = "BaseProfileCardViewModel"

    abstract fun isSameProfile(currentData: T, newData: T): Boolean

    abstract fun postViewState(state: ProfileCardUiState)
    protected fun isProfileSet(): Boolean {
        return profileSet
    }


    fun setEventJourney(eventJourney: EventJourney) {
        this.eventJourney = eventJourney
    }

    fun refreshProfile() {
        updatePhotoStatus()
        postTrackingSource()
    }

    /**
     * For restricted profiles, the pending and contact-based statuses post no navigation.
     * show_photo posts whether or not the profile is restricted, and a null or other status posts
     * nothing.
     */
    protected fun postPhotoStatusState(status: PhotoStatus?, displayStatus: String) {
        when (status) {
            PhotoStatus.photo_request -> {
                if (!isRestricted())
                    getNavigationData().postValue(PhotoComingSoonState(isMaleProfile()))
            }
            PhotoStatus.coming_soon -> {
                if (!isRestricted())
                    getNavigationData().postValue(PhotoPendingState(isMaleProfile()))
            }
            PhotoStatus.photo_request_sent -> {
                if (!isRestricted())
                    getNavigationData().postValue(PhotoSentState(isMaleProfile()))
            }

            PhotoStatus.when_i_contact -> {
                if (!isRestricted())
                    getNavigationData().postValue(
                        ShowPhotoVisibleToPremiumState(
                            getProfileName(), isMaleProfile(),
                            mapOf(
                                "source" to "app_photo_visibleonupgrade",
                                "profile_id" to getProfileId()
                            )
                        )
                    )
            }

            PhotoStatus.only_when_i_contact -> {
                if (!isRestricted())
                    getNavigationData().postValue(
                        ShowPhotoVisibleOnAcceptState(
                            getProfileName(),
                            isMaleProfile()
                        )
                    )
            }

            PhotoStatus.show_photo -> {
                getNavigationData().postValue(PhotoShownNavigation)
            }

            else -> {}
        }
    }

    private fun updatePhotoStatus() {
        postPhotoStatusState(getPhotoStatus(), getStatusText())
    }

    private fun postTrackingSource() {
        if (isEventTracked()) {
            val data = mapOf(
                "source" to getEventJourney().source)
            getStateData().postValue(ShowMaskEvent2(data))
        } else {
            getStateData().postValue(HiddenState)
        }
    }

    /**
     * Restricted profiles get ShowBlockedProfileState with a source tag and the profile id; all
     * others get NoBlockState.
     */
    fun postBlockedProfileEvent() {
        if (isRestricted()) {
            val data = mapOf(
                "source" to "app_rv_blockedprofile",
                "profileId" to getProfileId()
            )
            getStateData().postValue(ShowBlockedProfileState(data))
        } else {
            getStateData().postValue(NoBlockState)
        }
    }

    /**
     * True only for photo_request, coming_soon and photo_request_sent; a null or any other status
     * gives false.
     */
    fun isPhotoRequestPending(): Boolean = when (getPhotoStatus()) {
        PhotoStatus.photo_request, PhotoStatus.coming_soon, PhotoStatus.photo_request_sent -> true
        else -> false
    }
}
