/*
 * Keeps a back stack of pages, each paired with the reason that opened it, and publishes the page
 * shown through LiveData. Screen actions push pages or call the attached AccountDeleteView, so
 * attach must come first for those callbacks to reach anything. Server calls go through call(),
 * which on failure shows the top page again. A deletion sends pendingReason, set beforehand. The
 * token a found-a-match deletion returns is stored by submitDeleteToken and is required to send
 * the success story.
 */
package zl

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import accountdelete.AccountDeleteViewModel.Companion.HIDE_LABELS
import accountdelete.AccountDeleteViewModel.Companion.PARTNER_ID_NEEDED
import accountdelete.AccountDeleteViewModel.Companion.PHOTO_LIMIT
import accountdelete.AccountDeleteViewModel.Companion.SOMETHING_WRONG
import accountdelete.StoryPhotos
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
 * The redesigned delete-account screen (AccountDeleteRedesignActivity). Its pages and reasons are
 * the first flow's; a member who found a match on the app confirms the deletion first, then may
 * send a success story with the token the deletion answered with, and rates the app on the way
 * out. After a deletion the member goes to the welcome screen, signed out.
 */
class AccountDeleteViewModel @Inject constructor(
    private val deleteResult: DeleteResult,
    private val dispatchers: AppCoroutineDispatchers
) : ViewModel() {

    private val state = MutableLiveData<TrackableView>()
    /**
     * The last entry is the page shown: back pops it, and a failed call shows it again.
     */
    private val pages = ArrayDeque<Pair<String, TrackableView>>()
    private var view: AccountDeleteView? = null
    private val photos = StoryPhotos()
    private var summary = ""
    private var identity = ""
    /**
     * The reason sent with the deletion, chosen before the confirmation dialog or the story form.
     */
    private var pendingReason = ""
    /**
     * Non-null once a deletion answered; it makes back go to the welcome screen and lets the story
     * be sent.
     */
    private var delProfileToken: String? = null

    fun attach(view: AccountDeleteView) {
        this.view = view
    }

    /** The pages to show; the first is the reasons, or in [hideMode] the hide page alone. */
    fun observeScreenState(hideMode: Boolean): LiveData<TrackableView> {
        // Only the first observer seeds the stack, so observing again keeps the pages already
        // opened.
        if (pages.isEmpty()) open("", if (hideMode) DeleteProfileState(false) else FoundAMatchState(false))
        return state
    }

    fun onAction(action: AccountDeleteActions) {
        // The reason is the action's name in lower case, e.g. TAKE_A_BREAK gives "take_a_break".
        val reason = action.name.lowercase()
        when (action) {
            NAVIGATE_BACK -> navigateBack(false)
            FOUND_A_MATCH -> open(reason, FoundFromZalvaraState)
            TAKE_A_BREAK -> open(reason, DeleteProfileState(true))
            UNSATISFACTORY_EXPERIENCE -> open(reason, UnhappyWithMatchesState)
            REASON_NOT_MENTIONED -> open(reason, ReasonNotMentionedState)
            UNHAPPY_WITH_MATCHES -> open(reason, PartnerPreferenceState)
            NON_SERIOUS_PROFILE_MISUSE -> open(reason, ContactDetailsState(false))
            TOO_MANY_CALLS -> open(reason, StopSalesCallsState)
            UNABLE_TO_EDIT_PROFILE -> open(reason, CustomerCareState)
            UNSATISFACTORY_EXPERIENCE_NOT_MENTIONED -> open(reason, UnableToEditState)
            // Both variants record found_form_zalvara and show the empty story form without
            // pushing it on the stack.
            FOUND_FORM_ZALVARA, FOUND_FORM_ZALVARA_NEW_FLOW -> {
                pendingReason = FOUND_FORM_ZALVARA.name.lowercase()
                state.value = CacheProto()
            }
            FOUND_FORM_ELSE_WHERE, DELETE_ACCOUNT -> {
                // DELETE_ACCOUNT reuses the reason that opened the current page, so it needs a
                // page on the stack.
                pendingReason = if (action == DELETE_ACCOUNT) pages.last().first else reason
                view?.showDeleteProfileDialog()
            }
            SUCCESS_STORY, SUCCESS_STORY_NEW_FLOW -> submitStory()
            EDIT_PARTNER_PREFERENCE -> view?.onEditPartnerPreference()
            EDIT_CONTACT_DETAILS -> view?.navigateToSettings()
            CALL_CUSTOMER_CARE -> view?.callCustomerCare()
            CHAT_WITH_US -> view?.openHelpCenter()
            DND -> call({ deleteResult.stopSalesCalls() }) { view?.showStopSalesCallsDialog() }
            // room is how many more photos fit; at zero or below, a toast names the limit instead
            // of opening a picker.
            ADD_PHOTOS -> if (photos.room <= 0) view?.showMaxPhotosToast(PHOTO_LIMIT)
                else view?.openLocalGallery(photos.room)
            ADD_PHOTOS_CAMERA -> if (photos.room <= 0) view?.showMaxPhotosToast(PHOTO_LIMIT)
                else view?.setupPhotoPicker()
        }
    }

    /** Back: home (rating the app) when asked, the welcome screen once deleted, else the page before. */
    fun navigateBack(goHome: Boolean) {
        // goHome wins, then a finished deletion, then the stack. With one page left, back finishes
        // the screen rather than emptying the stack.
        when {
            goHome -> goHome()
            delProfileToken != null -> state.value = OpenAchievementState
            pages.size <= 1 -> state.value = FinishState
            else -> {
                pages.removeLast()
                state.value = pages.last().second
            }
        }
    }

    fun goHome() {
        state.value = GoHomeState
    }

    fun setSuccessStorySubmitted(submitted: Boolean) {
        if (submitted) view?.showSuccessStoryImage()
    }

    fun updateField(field: FieldEnum, value: String) {
        when (field) {
            FieldEnum.TXT_SUMMARY -> summary = value
            FieldEnum.TXT_PARTNER_ID -> identity = value
            else -> Unit
        }
    }

    fun addPhotos(selected: List<CommonPhotoUploadPojo>) {
        showStory(photos.add(selected))
    }

    fun removePhoto(photo: CommonPhotoUploadPojo) {
        if (photos.remove(photo)) showStory(emptyList())
    }

    /**
     * The remarks box shows only on these two pages.
     */
    fun isRemarksVisible(): Boolean = pages.last().second.let { it == ReasonNotMentionedState || it == UnableToEditState }

    /** Found a match on the app: the deletion confirmed, the story comes next. */
    fun confirmDeletion(remarks: String) =
        delete(remarks) { view?.onDeleteTokenReceived(it.data?.delProfileToken.orEmpty()) }

    /**
     * A plain deletion: success shows the deleted page.
     */
    fun submitDeletion(remarks: String) = delete(remarks) { state.value = ProfileDeletedState }

    /** The deletion's token, which authorises the success story. */
    fun submitDeleteToken(token: String) {
        delProfileToken = token
        // The story page is pushed under the reason of the current page, with every photo kept so
        // far passed as new.
        open(pages.last().first, SuccessStoryState(false, story(photos.all)))
    }

    fun hideProfile(days: Int) {
        // A day count missing from HIDE_LABELS only tells the view. A known one sends the hide
        // with its label, and the view then gets that label.
        val label = HIDE_LABELS[days]
        if (label == null) view?.onNoOp()
        else call({ deleteResult.hideProfile(days, label) }) { view?.onProfileHidden(label) }
    }

    private fun open(reason: String, page: TrackableView) {
        pages.addLast(reason to page)
        state.value = page
    }

    /**
     * photos holds only [added], while hasPhotos reflects every photo kept.
     */
    private fun story(added: List<CommonPhotoUploadPojo>, submitting: Boolean = false) =
        CacheProto(submitting, photos.all.isNotEmpty(), ArrayList(added), summary, identity)

    private fun showStory(added: List<CommonPhotoUploadPojo>, submitting: Boolean = false, submitted: Boolean = false) {
        // Only updates while the story page shows, so photo changes or call results on other pages
        // leave the state alone.
        if (state.value is SuccessStoryState) state.value = SuccessStoryState(submitted, story(added, submitting))
    }

    private fun submitStory() {
        // Without a deletion token the story is ignored, and a blank partner id shows a field
        // error and stops.
        val token = delProfileToken ?: return
        if (identity.isBlank()) return view?.showFieldError(FieldEnum.TXT_PARTNER_ID, PARTNER_ID_NEEDED) ?: Unit
        showStory(emptyList(), submitting = true)
        // Only photo names are sent, taken from every photo kept.
        val story = mapOf("partner_id" to identity, "summary" to summary, "photos" to photos.all.map { it.name })
        call({ deleteResult.submitStory(token, story) }) { showStory(emptyList(), submitted = true) }
    }

    private fun delete(remarks: String, done: (Resource<com.zalvara.android.ui.account_deletion.repo.network.model.AccountDeleteDataModel>) -> Unit) =
        call({ deleteResult.deleteProfile(pendingReason, mapOf("remarks" to remarks)) }, done)

    /**
     * Runs [work] off the main thread; its success goes to [done]. A failure on the success story
     * shows the server's message there; elsewhere the page shows again, to be tried again.
     */
    private fun <T> call(work: suspend () -> Resource<T>, done: (Resource<T>) -> Unit) {
        // Work runs on networkIO and its result is handled on main, since LiveData.value must be
        // set on the main thread.
        viewModelScope.launch(dispatchers.networkIO) {
            val result = work()
            withContext(dispatchers.main) {
                val current = state.value
                // A failure off the story page shows the top of the stack, which replaces a page
                // set without a push, such as the story form.
                when {
                    result.status == Status.SUCCESS -> done(result)
                    current is SuccessStoryState -> {
                        view?.showFieldError(FieldEnum.TOAST, result.message ?: SOMETHING_WRONG)
                        showStory(emptyList())
                    }
                    else -> state.value = pages.last().second
                }
            }
        }
    }
}
