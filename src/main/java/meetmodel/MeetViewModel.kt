package meetmodel

import androidx.lifecycle.LiveData
import app.profile.source.ProfileLoader
import base.BaseViewModel
import com.zalvara.android.data.retrofitwrapper.Resource
import com.zalvara.android.model.relationship.RelationshipStatus
import com.zalvara.android.repo.profile.decorators.DECORATOR
import com.zalvara.android.ui.chat.meet.receivers.CallType
import com.zalvara.android.ui.profile.detail.data.Profile
import meetstate.MeetUiState
import javax.inject.Inject

/**
 * The chat window's toolbar: the profile chatted with (name, last online, photo), its relationship
 * and the call it takes (a video call when it takes video calls, else a voice call when it takes
 * those). A call needs a connect first while the member has not connected, or a cancel while the
 * profile's request waits (the statuses the window connects or cancels for).
 */
class MeetViewModel @Inject constructor(private val profileLoader: ProfileLoader) : BaseViewModel<MeetUiState, Unit>() {

    private var source: LiveData<Resource<Profile>>? = null

    fun setProfileId(profileId: String) {
        source?.let { state.removeSource(it) }
        source = profileLoader.loadProfile(profileId, DECORATOR.CHAT, false).also { profile ->
            state.addSource(profile) { resource -> resource?.data?.let { state.value = it.toMeetUiState() } }
        }
    }

    private fun Profile.toMeetUiState(): MeetUiState {
        val status = relationshipActions.contactStatusEnum()
        return MeetUiState(
            profileId = id,
            displayName = basic.displayName,
            about = chatDetails.lastOnlineText,
            photoUrl = photoDetails.displayPicture?.smallImage,
            relationship = MeetUiState.Relationship(status),
            callType = when {
                video?.canMeet == true -> CallType.Video
                audio?.canMeet == true -> CallType.Voice
                else -> null
            },
            needsConnection = status in CONNECT_FIRST
        )
    }

    private companion object {
        val CONNECT_FIRST = setOf(
            RelationshipStatus.NOT_CONTACTED, RelationshipStatus.MEMBER_CANCELLED,
            RelationshipStatus.PROFILE_CONTACTED, RelationshipStatus.MEMBER_DECLINED
        )
    }
}
