package zl

import com.zalvara.android.data.parcelable_object.CommonPhotoUploadPojo

/** A page (or step) of the redesigned delete-account screen. */
sealed class TrackableView

/** The first page: the reasons to delete. */
data class FoundAMatchState(val hideCallOption: Boolean) : TrackableView()
object FoundFromZalvaraState : TrackableView()
/** Hiding the profile for a while (with delete offered too unless in hide mode). */
data class DeleteProfileState(val showDeleteMode: Boolean) : TrackableView()
object UnhappyWithMatchesState : TrackableView()
object ReasonNotMentionedState : TrackableView()
object PartnerPreferenceState : TrackableView()
data class ContactDetailsState(val hideCallOption: Boolean) : TrackableView()
object StopSalesCallsState : TrackableView()
object CustomerCareState : TrackableView()
object UnableToEditState : TrackableView()
object IdleState : TrackableView()
/**
 * The success story as kept between renders: the [photos] new to its list, whether it has any,
 * its fields, and whether it is being sent. As a state of its own: the deletion to confirm before
 * the story is written.
 */
data class CacheProto(
    val isSubmitting: Boolean = false,
    val hasPhotos: Boolean = false,
    val photos: List<CommonPhotoUploadPojo> = emptyList(),
    val summary: String = "",
    val identity: String = ""
) : TrackableView()
/** The deleted member's success story. */
data class SuccessStoryState(val isSuccessStorySubmitted: Boolean, val story: CacheProto) : TrackableView()
object FinishState : TrackableView()
object ProfileDeletedState : TrackableView()
/** The welcome screen, signed out. */
object OpenAchievementState : TrackableView()
/** Rating the app on the way out. */
object GoHomeState : TrackableView()
