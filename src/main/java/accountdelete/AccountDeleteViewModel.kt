package accountdelete

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.account.DeleteResult
import com.melvozo.helpers.arch.Status
import com.zalvara.android.data.parcelable_object.CommonPhotoUploadPojo
import com.zalvara.android.data.retrofitwrapper.Resource
import com.zalvara.android.ui.account_deletion.logic.AccountDeleteActions
import com.zalvara.android.ui.account_deletion.logic.AccountDeleteActions.*
import com.zalvara.android.ui.account_deletion.logic.FieldEnum
import com.zalvara.android.utils.AppCoroutineDispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import javax.inject.Inject

/**
 * The delete-account screen (AccountDeleteActivity): its pages as a back stack, each kept with
 * the deletion reason it stands for (the action that opened it); the success story's photos and
 * fields; deleting, hiding and stopping sales calls through [DeleteResult]. A deletion ends in
 * [ExitState]; after a success story the member is asked to rate the app, then (as after any
 * deletion) goes to the welcome screen, signed out.
 */
class AccountDeleteViewModel @Inject constructor(
    private val deleteResult: DeleteResult,
    private val dispatchers: AppCoroutineDispatchers
) : ViewModel() {

    private val state = MutableLiveData<TrackableView>()
    private val pages = ArrayDeque<Pair<String, TrackableView>>()
    private var router: AccountDeleteRouter? = null
    private val photos = StoryPhotos()
    private var summary = ""
    private var partnerId = ""
    private var pendingReason = ""
    private var pendingStory = false
    private var deleted = false

    fun attach(router: AccountDeleteRouter) {
        this.router = router
    }

    /** The pages to show; the first is the reasons, or in [hideMode] the hide page alone. */
    fun observeState(hideMode: Boolean): LiveData<TrackableView> {
        if (pages.isEmpty()) open("", if (hideMode) HideProfileState(false) else FoundAMatchState(false))
        return state
    }

    fun onAction(action: AccountDeleteActions) {
        val reason = action.name.lowercase()
        when (action) {
            NAVIGATE_BACK -> back()
            FOUND_A_MATCH -> open(reason, MatchSourceState)
            TAKE_A_BREAK -> open(reason, HideProfileState(true))
            UNSATISFACTORY_EXPERIENCE -> open(reason, UnsatisfactoryState)
            REASON_NOT_MENTIONED -> open(reason, RemarksState)
            FOUND_FORM_ZALVARA, FOUND_FORM_ZALVARA_NEW_FLOW -> open(FOUND_FORM_ZALVARA.name.lowercase(), photosState(photos.all))
            UNHAPPY_WITH_MATCHES -> open(reason, PartnerPreferenceState)
            NON_SERIOUS_PROFILE_MISUSE -> open(reason, ContactDetailsState(false))
            TOO_MANY_CALLS -> open(reason, DndState)
            UNABLE_TO_EDIT_PROFILE -> open(reason, CallUsState)
            UNSATISFACTORY_EXPERIENCE_NOT_MENTIONED -> open(reason, EditProfileState)
            FOUND_FORM_ELSE_WHERE -> confirm(reason, story = false)
            SUCCESS_STORY, SUCCESS_STORY_NEW_FLOW ->
                if (partnerId.isBlank()) router?.onFieldError(FieldEnum.TXT_PARTNER_ID, PARTNER_ID_NEEDED)
                else confirm(pages.last().first, story = true)
            DELETE_ACCOUNT -> {
                pendingReason = pages.last().first
                pendingStory = false
                router?.showDeleteProfileDialog()
            }
            EDIT_PARTNER_PREFERENCE -> router?.onEditPartnerPreference()
            EDIT_CONTACT_DETAILS -> router?.onExitWithSuccess()
            CALL_CUSTOMER_CARE -> router?.callCustomerCare()
            CHAT_WITH_US -> router?.openHelpCenter()
            DND -> call({ deleteResult.stopSalesCalls() }) { router?.showDndDialog() }
            ADD_PHOTOS -> if (photos.room <= 0) router?.showPhotoLimitToast(PHOTO_LIMIT)
                else router?.openLocalGallery(photos.room)
            ADD_PHOTOS_CAMERA -> if (photos.room <= 0) router?.showPhotoLimitToast(PHOTO_LIMIT)
                else router?.onPermissionsNeeded()
        }
    }

    fun onFieldChanged(field: FieldEnum, value: String) {
        when (field) {
            FieldEnum.TXT_SUMMARY -> summary = value
            FieldEnum.TXT_PARTNER_ID -> partnerId = value
            else -> Unit
        }
    }

    fun onPhotosSelected(selected: List<CommonPhotoUploadPojo>) {
        showPhotos(photos.add(selected))
    }

    fun onPhotoRemove(photo: CommonPhotoUploadPojo) {
        if (photos.remove(photo)) showPhotos(emptyList())
    }

    /** Remarks are asked for on the two "reason not mentioned" pages. */
    fun isRemarksRequired(): Boolean = pages.lastOrNull()?.second.let { it == RemarksState || it == EditProfileState }

    /** The delete dialog's answer: deletes for the page's reason, with the [remarks] it requires. */
    fun submitStory(remarks: String) {
        if (isRemarksRequired() && remarks.isBlank()) router?.onFieldError(FieldEnum.TOAST, REMARKS_NEEDED)
        else delete(mapOf("remarks" to remarks))
    }

    /** The confirmation's answer: deletes for the reason confirmed, with the success story if one was. */
    fun deleteAccount() {
        if (!pendingStory) return delete(emptyMap())
        showPhotos(emptyList(), submitting = true)
        delete(mapOf("partner_id" to partnerId, "summary" to summary, "photos" to photos.all.map { it.name }))
    }

    fun hideProfile(days: Int) {
        val label = HIDE_LABELS[days]
        if (label == null) {
            router?.onFieldError(FieldEnum.TOAST, DAYS_NEEDED)
            return
        }
        call({ deleteResult.hideProfile(days, label) }) { router?.onProfileHidden(label) }
    }

    /** After the deletion: home (rating the app) when the member came from the success story, else the welcome screen. */
    fun onExit(returnHome: Boolean) {
        if (!returnHome) state.value = SplashState
    }

    fun navigateHome() {
        state.value = RateUsState
    }

    /** Back from rating the app. */
    fun refresh() {
        state.value = if (deleted) SplashState else pages.last().second
    }

    private fun open(reason: String, page: TrackableView) {
        pages.addLast(reason to page)
        state.value = page
    }

    private fun back() {
        if (pages.size <= 1) state.value = FinishState
        else {
            pages.removeLast()
            state.value = pages.last().second.let { if (it is PhotosState) photosState(photos.all) else it }
        }
    }

    private fun photosState(added: List<CommonPhotoUploadPojo>, submitting: Boolean = false) =
        PhotosState(submitting, photos.all.isNotEmpty(), ArrayList(added), summary, partnerId)

    /** Shows the success story again with [added] photos new to its list. */
    private fun showPhotos(added: List<CommonPhotoUploadPojo>, submitting: Boolean = false) {
        if (pages.last().second is PhotosState) state.value = photosState(added, submitting)
    }

    private fun confirm(reason: String, story: Boolean) {
        pendingReason = reason
        pendingStory = story
        router?.showDeleteConfirmation()
    }

    private fun delete(details: Map<String, Any>) {
        val story = pendingStory
        call({ deleteResult.deleteProfile(pendingReason, details) }, { if (story) showPhotos(emptyList()) }) {
            deleted = true
            it.data?.delProfileToken?.let { token -> router?.onDeleteProfileToken(token) }
            if (story) router?.showStorySubmittedToast()
            state.value = ExitState
        }
    }

    /** Runs [work] off the main thread; its success goes to [done], a failure to a toast (after [failed]). */
    private fun <T> call(work: suspend () -> Resource<T>, failed: () -> Unit = {}, done: (Resource<T>) -> Unit) {
        viewModelScope.launch(dispatchers.networkIO) {
            val result = work()
            withContext(dispatchers.main) {
                if (result.status == Status.SUCCESS) done(result)
                else {
                    failed()
                    router?.onFieldError(FieldEnum.TOAST, result.message ?: SOMETHING_WRONG)
                }
            }
        }
    }

    companion object {
        const val PHOTO_LIMIT = 5
        const val PARTNER_ID_NEEDED = "Please enter your partner's profile ID"
        const val REMARKS_NEEDED = "Please tell us why you are deleting your profile"
        const val DAYS_NEEDED = "Please choose how long to hide your profile"
        const val SOMETHING_WRONG = "Something went wrong. Please try again."
        /** The hide page's choices: days to the hidden status kept. */
        val HIDE_LABELS = mapOf(7 to "1 week", 14 to "2 weeks", 30 to "1 month")
    }
}
