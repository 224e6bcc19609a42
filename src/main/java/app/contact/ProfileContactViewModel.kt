/*
 * Builds the screen state for one contact, whose id is fixed at creation through the assisted
 * factory. Public calls post to trigger LiveData. Each trigger is switch-mapped onto a LiveData
 * from the draft repository or the profile options use case. Every output (details, draft state
 * and action summary) zips those results with the contact details. Because of this, loadContact
 * has to run before any output can be built from a contact. Draft loading and menu actions are
 * triggered separately through loadDraft, clearDraft and the option callbacks.
 */
package app.contact

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import app.chat.listener.StringConstants
import app.livedata.switchMap
import app.livedata.zip
import app.ui.extensions.distinctUntilChanged
import com.melvozo.helpers.arch.Status
import com.zalvara.android.data.network.models.ViewContactSOA.DraftMsgData
import com.zalvara.android.data.retrofitwrapper.Resource
import com.zalvara.android.model.profile.menu.IProfileOption
import com.zalvara.android.model.profile.menu.IProfileOption.UseCase.ProfileOptionDataHolder
import com.zalvara.android.model.profile.menu.ProfileMenu
import com.zalvara.android.model.profile.menu.ProfileOptionsUseCase
import com.zalvara.android.model.relationship.MetaKey
import com.zalvara.android.model.relationship.RelationshipStatus
import com.zalvara.android.ui.inbox.stack.accepts.CTAStateMachine
import com.zalvara.android.ui.matches.revamp.data.ProfileId
import com.zalvara.android.ui.profile.detail.data.SmsDetails
import com.zalvara.android.utils.getFormattedDate
import com.zalvara.android.utils.stringloader.IStringLoader
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import phonebook.PhonebookDao.ContactDetails2
import actions.BaseView
import java.util.Locale

class ProfileContactViewModel @AssistedInject constructor(
    private val useCase: DraftRepositoryWriter,
    private val stringLoader: IStringLoader,
    @Assisted private val profileId: ProfileId,
    private val stringConstants: StringConstants,
    private val ctaStateMachine: CTAStateMachine,
    private val profileOptionsUseCase: IProfileOption.UseCase,
) : ViewModel(), BaseView {

    init {
        // Runs before the property initializers below, so the use case is already in PhoneBook
        // mode when the menu and action sources are created.
        profileOptionsUseCase.setOptionMode(ProfileOptionsUseCase.OptionMode.PhoneBook)
    }

    /**
     * Each value is one menu action to run for this contact. switchMap drops the result source of
     * the previous action.
     */
    private val actionTrigger =
        MutableLiveData<ProfileOptionDataHolder>()
    private val contactTrigger = MutableLiveData<ProfileId>()
    private val profileOptionsTrigger = MutableLiveData<ProfileId>()
    private val draftTrigger = MutableLiveData<ProfileId>()

    /**
     * Transformations.switchMap starts a fresh load on each id posted by loadContact and stops
     * observing the previous load.
     */
    private val contactDetails: LiveData<ContactDetails2> = Transformations.switchMap(contactTrigger) {
        fetchContactDetails(it)
    }

    private val profileMenus = Transformations.switchMap(profileOptionsTrigger) { fetchProfileMenu(it) }

    private val optionResults by lazy {
        Transformations.switchMap(actionTrigger) { profileOptionsUseCase.onProfileMenuOptionClick(it) }
    }
    /**
     * Only successful action results reach the summary. Loading and failed results are dropped in
     * forwardSuccess.
     */
    private val actionMediator = MediatorLiveData<String>().apply {
        addSource(optionResults) { resource -> forwardSuccess(this, resource) }
    }

    /**
     * Pairs the latest contact details with the result of a completed menu action, through
     * ActionSummaryMapper.
     */
    private val summary = zip(contactDetails, actionMediator, ActionSummaryMapper::map)

    fun getSummary(): LiveData<ContactOverflowOptionsState> = summary

    override fun onProfileOptionAction(
        actionType: String,
        contactFields: Map<String, String>?,
        reportAbuseSuccess: Boolean,
        viewText: String,
    ) {
        // Only the action type and contact fields are forwarded. The action always runs for this
        // view model's own profile id.
        actionTrigger.postValue(ProfileOptionDataHolder(profileId.id, actionType, contactFields))
    }


    /**
     * Combines contact details with the menu from getProfileMenu, so both triggers posted by
     * loadContact feed this.
     */
    private val details = zip(contactDetails, profileMenus, ::buildDetails)

    private val draftMessage: LiveData<Resource<DraftMsgData>> =
        switchMap(draftTrigger) { profileId ->
            if (profileId == null) {
                // A null id comes from clearDraft. It yields success with null data, which
                // DraftStateMapper turns into EmptyViewState.
                MutableLiveData<Resource<DraftMsgData>>().apply {
                    postValue(Resource.success(null))
                }
            } else {
                useCase.loadDraftMessage(profileId.id)
            }
        }

    /**
     * DraftStateMapper needs contact details too, so a draft state can only appear once
     * loadContact has run.
     */
    private val draftState = zip(contactDetails, draftMessage, DraftStateMapper::map)

    fun getDraftState() = draftState
    override fun loadContact() {
        // postValue delivers on the main thread later. If several values are posted before
        // delivery, only the last one is seen.
        contactTrigger.postValue(profileId)
        profileOptionsTrigger.postValue(profileId)
    }

    override fun loadDraft() {
        draftTrigger.postValue(profileId)
    }

    fun clearDraft() {
        // Posting null makes draftMessage yield an empty success, which clears the shown draft.
        draftTrigger.postValue(null)
    }

    override fun sendMessage(
        profileId: String,
        se: String,
        message: String,
        metaKey: MetaKey,
        relationshipStatus: RelationshipStatus,
    ) {
        // The profile id used here is the caller's string argument, not this view model's
        // profileId.
        useCase.updateRelationship(
            profileId,
            se,
            message,
            metaKey,
            relationshipStatus
        )

    }

    fun getDetails() = details.distinctUntilChanged()


    /**
     * Same path as onProfileOptionAction, but without contact fields.
     */
    override fun onProfileOptionClick(actionType: String) {
        actionTrigger.postValue(
            ProfileOptionDataHolder(profileId.id, actionType)
        )
    }


    private fun fetchContactDetails(profileId: ProfileId) = useCase.loadProfileState(profileId)

    private fun fetchProfileMenu(profileId: ProfileId) =
        profileOptionsUseCase.getProfileMenu(profileId.id)

    /**
     * Any status other than SUCCESS leaves the summary unchanged.
     */
    private fun forwardSuccess(target: MediatorLiveData<String>, resource: Resource<String>) {
        if (resource.status == Status.SUCCESS) {
            target.postValue(resource.data)
        }
    }

    // Deleted profiles offer no menu options; otherwise each option gets its display label
    private fun filterMenuOptions(
        contactDetails: ContactDetails2,
        profileOptions: List<ProfileMenu>,
    ) =
        with(contactDetails) {
            when {
                // The match is case-sensitive. A status of "profile deleted" empties the menu, but
                // "Deleted" does not.
                statusMessage?.contains("delete") == true -> emptyList<ProfileMenu>()
                else -> profileOptions.map {
                    // Actions other than "report" and "block" get an empty display text.
                    it.copy(displayText = getActionLabel(it.action))
                }
            }
        }


    // Empty for deactivated profiles
    private fun buildCreatedByText(contactDetails: ContactDetails2) =
        with(contactDetails) {
            val statusAndDate = when {
                // For example, createdBy "Parent" with no info gives "Profile created by Parent".
                // If info is present, it follows on a second line.
                createdByInfo.isNullOrBlank() -> "Profile created by ${createdBy}"
                else -> "Profile created by ${createdBy}\n${createdByInfo}"
            }

            // A status starting with "deactivate", in any case (for example "Deactivated"), hides
            // the text. A blank or other status keeps it.
            if (statusMessage.isNullOrBlank() || !statusMessage.orEmpty()
                    .startsWith("deactivate", true)
            ) statusAndDate else ""
        }

    private fun buildDetails(
        contactDetails: ContactDetails2,
        profileOptions: List<ProfileMenu>,
    ): ContactDetailsViewState {
        val createdByText = buildCreatedByText(contactDetails)
        // The same blank-to-NOT_CONTACTED rule as in DraftStateMapper. A non-blank value that
        // names no RelationshipStatus makes valueOf throw.
        val status = if (contactDetails.relationshipStatus.isBlank()) {
            RelationshipStatus.NOT_CONTACTED
        } else {
            RelationshipStatus.valueOf(contactDetails.relationshipStatus.uppercase(Locale.ROOT))
        }
        val profileType = ctaStateMachine.getProfileType(contactDetails.membership)
        // The small image of the first photo marked as a profile photo is used, or "" if none is
        // marked.
        val smallImage = contactDetails.photos.firstOrNull { it.isProfilePhoto }?.smallImage ?: ""
        val formattedDate = contactDetails.dateTime?.let { getFormattedDate(it) } ?: ""
        val menuOptions = filterMenuOptions(contactDetails, profileOptions)
        val smsState = buildSmsState(contactDetails.smsDetails)
        // Deciding by statusMessage means that a deleted or deactivated profile is shown as not
        // available. Only its emptied menu or hidden created-by text sets it apart.
        val profileStatus = contactDetails.statusMessage

        // A profile carrying a status message gets its own view state
        return if (!profileStatus.isNullOrBlank()) {
            // The not-available state omits the contact value and the email that
            // ShowContactViewState carries.
            ContactNotAvailableViewState(
                contactDetails.profileId,
                contactDetails.profileName,
                profileType,
                contactDetails.gender,
                contactDetails.canSendSms,
                createdByText,
                formattedDate,
                menuOptions,
                profileStatus,
                contactDetails.se,
                status,
                smsState,
                smallImage
            )
        } else {
            ShowContactViewState(
                contactDetails.profileId,
                createdByText,
                contactDetails.canSendSms,
                contactDetails.gender,
                profileType,
                formattedDate,
                contactDetails.contactValue,
                contactDetails.email ?: "",
                contactDetails.profileName,
                status,
                smsState,
                smallImage,
                contactDetails.se,
                menuOptions
            )
        }
    }

    /**
     * Each SMS keeps its text, and its time is formatted through its string form with
     * getFormattedDate.
     */
    private fun buildSmsState(
        earlierSmsList: List<SmsDetails>?,
    ): SmsViewState {
        // Null and empty lists both map to NoSmsViewState.
        if (earlierSmsList.isNullOrEmpty()) return NoSmsViewState
        else
            return SmsHistoryState(smsHistory = earlierSmsList.map { item ->
                SmsDetailsViewState(item.getSms(), getFormattedDate(item.getTime().toString()))
            })
    }


    private fun getActionLabel(action: String?): String {
        return when (action) {
            "report" ->
                stringLoader.getStringResource(stringConstants.reportLabel)
            "block" -> stringLoader.getStringResource(stringConstants.blockLabel)
            else -> ""
        }
    }

    /**
     * Dagger supplies every constructor dependency except profileId, which the caller passes to
     * create.
     */
    @AssistedFactory
    interface ProfileContactFactory {
        fun create(profileId: ProfileId): ProfileContactViewModel
    }

}
