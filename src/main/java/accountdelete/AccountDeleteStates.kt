package accountdelete

import com.zalvara.android.data.parcelable_object.CommonPhotoUploadPojo

/** A page (or step) of the delete-account screen. */
sealed class TrackableView

/** The first page: the reasons to delete. */
data class FoundAMatchState(val hideCallOption: Boolean) : TrackableView()
/** Found a match: on the app or elsewhere. */
object MatchSourceState : TrackableView()
/** Hiding the profile for a while (with delete offered too unless in hide mode). */
data class HideProfileState(val showDeleteMode: Boolean) : TrackableView()
object UnsatisfactoryState : TrackableView()
object RemarksState : TrackableView()
/** The success story: whether it has photos, its summary and the partner's profile id. */
data class PhotosState(
    val isSubmittingStory: Boolean,
    val hasPhotos: Boolean,
    /** The photos new to the story's list (the list keeps those shown before). */
    val photos: List<CommonPhotoUploadPojo>,
    val summary: String,
    val partnerId: String
) : TrackableView()
object PartnerPreferenceState : TrackableView()
data class ContactDetailsState(val hideCallOption: Boolean) : TrackableView()
object DndState : TrackableView()
object CallUsState : TrackableView()
object EditProfileState : TrackableView()
object ClosedState : TrackableView()
/** Leave the screen. */
object FinishState : TrackableView()
/** The profile is deleted. */
object ExitState : TrackableView()
/** Back to the welcome screen, signed out. */
object SplashState : TrackableView()
object RateUsState : TrackableView()
