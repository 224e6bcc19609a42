/*
 * Builds the state of one profile screen. Repository LiveData for the profile, its section
 * listing, contact details and match results are merged into one ProfileDetailState stream, which
 * the view reads through getEvents. initialize must run first, because every lazy source and every
 * tracking call reads profileId and eventJourney. Clicks reach onActionClick, which either posts a
 * state into that same mediator or dispatches a tracking map. Posting to contactConfirmLive or
 * stringLive starts a new repository call through switchMap, and its result comes back through the
 * mediator's sources.
 */
package app.chat.block

import javax.inject.Inject
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import app.chat.dialog.EventJourney
import app.match.ItsAMatchState
import itsamatch.ItsAMatchUseCase
import apprating.AppRatingLauncher
import app.tracking3.TrackerManager
import actions.BaseView
import com.zalvara.android.ui.matches.ContactStringConstants
import app.ui.profile.ProfileActionListener
import com.melvozo.helpers.arch.Status
import com.zalvara.android.data.retrofitwrapper.Resource
import com.zalvara.android.model.relationship.ACTIONS
import com.zalvara.android.model.relationship.ActionResponse
import com.zalvara.android.model.relationship.RelationshipStatus
import com.zalvara.android.repo.profile.decorators.DECORATOR
import com.zalvara.android.tracking.TrackableEvent
import com.zalvara.android.ui.app_rating.AppRatingEvent
import com.zalvara.android.ui.profile.detail.data.ContactDetails
import com.zalvara.android.ui.profile.detail.data.Profile
import com.zalvara.android.ui.profile.detail.data.isRvGated

class ProfileDetailViewModel @Inject constructor(
    private val logic: ProfileRepository,
    private val itsAMatchUseCase: ItsAMatchUseCase,
    private val tracker: TrackerManager,
    private val appRatingLauncher: AppRatingLauncher,
) : ViewModel(), BaseView, ProfileActionListener,
    ContactStringConstants {

    /**
     * Set only when a successful profile with data reaches detailProfileLoadingDismiss. The
     * viewHoroscope and viewContact clicks read it, so using them before that point throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var profile: Profile

    private lateinit var eventJourney: EventJourney

    /**
     * Passed to the repository on each refreshProfile call. It starts as the profile page
     * decorator and can be reassigned from outside before a refresh.
     */
    var decorator: DECORATOR = DECORATOR.PROFILE_PAGE

    private lateinit var profileId: String

    /**
     * The mediator is built on first access, and building it subscribes to all four sources, which
     * read profileId. So getEvents must not be called before initialize.
     */
    private val actionEventsLazy by lazy { createActionEvents() }
    private val profileResultLive by lazy { MutableLiveData<Resource<Profile>>() }
    private val profileDetailLive by lazy { MutableLiveData<Resource<Profile>>() }

    /**
     * The repository is called once, on first read, with the profileId held at that moment. A
     * later initialize with another id does not rebuild this source or the section listing.
     */
    private val profileDetailsLive by lazy { logic.getProfileDetails(profileId) }
    private val sectionListingLive by lazy { logic.getProfileDetailsForSectionListing(profileId) }

    private val contactConfirmLive by lazy { MutableLiveData<Boolean>() }
    /**
     * Every value posted to contactConfirmLive, even a repeated true, makes switchMap call
     * getContactDetails again and drop the previous source.
     */
    private val contactDetailsLive by lazy {
        Transformations.switchMap(contactConfirmLive) {
            logic.getContactDetails(profileId)
        }
    }

    private val stringLive by lazy { MutableLiveData<String>() }
    /**
     * stringLive carries a profile id. Each new id runs the match use case, and only a resulting
     * Match state becomes an event in the mediator.
     */
    private val itsAMatchLive by lazy {
        Transformations.switchMap(stringLive) {
            itsAMatchUseCase(it)
        }
    }

    override fun refreshProfile() {
        logic.refreshProfile(profileId, decorator)
    }

    override val profileDetail: LiveData<Resource<Profile>> get() = profileDetailLive

    override fun getEvents(): MediatorLiveData<ProfileDetailState?> = actionEventsLazy

    override fun onTrackEvent(eventType: String) {
        trackEventType(eventType)
    }

    override fun onSimpleAction(actionType: String) {
        onActionClick(actionType, null, false, "")
    }

    /**
     * When an ACCEPT is still loading, the accepted profile id is posted so the match lookup
     * starts before the action finishes. A later success for CONNECT or ACCEPT launches the rating
     * prompt with the matching event. Other actions and statuses are ignored.
     */
    override fun onActionResult(state: Resource<*>) {
        if (state.status == Status.LOADING
            && state.data is ActionResponse
            && (state.data as ActionResponse).actions == ACTIONS.ACCEPT
        ) {
            stringLive.postValue((state.data as ActionResponse).profileId)
        }

        if (state.status == Status.SUCCESS) {
            if (state.data is ActionResponse) {
                when ((state.data as ActionResponse).actions) {
                    ACTIONS.CONNECT -> {
                        appRatingLauncher.launch(AppRatingEvent.Connect)
                    }
                    ACTIONS.ACCEPT -> {
                        appRatingLauncher.launch(AppRatingEvent.Accept)
                    }

                    else -> {

                    }
                }

            }
        }
    }

    /**
     * Action types not listed here do nothing. Several branches post a state for the view and also
     * dispatch a tracking event. For example, "phoneRequest" posts PhoneRequestState with
     * registration type 1002 and then tracks the phone upload event.
     */
    override fun onActionClick(actionType: String, customData: Map<String, String>?, isUpgradeButton: Boolean, viewText: String) {
        when (actionType) {
            "ppReached" -> trackEventType("profile_view_to_bottom")
            "addHoroscope" -> {
                trackEventType("horoscope_view")
                actionEventsLazy.postValue(AddHoroscopeState(mapOf("FROM_PROFILE" to true)))

                trackEvent(TrackableEvent.profile_view_add_astro_details)
            }

            "addFamily" -> {
                actionEventsLazy.postValue(AddFamilyState(mapOf("FROM_PROFILE" to true)))

                trackEvent(TrackableEvent.profile_view_add_family_details)
            }

            "viewHoroscope" -> profile.horoscope?.run {
                actionEventsLazy.postValue(AstroPopupState(this, profile.basic.displayName))
                trackEventType("horoscope_view")
            }
            "phoneAndPhotoRequest" -> {

                actionEventsLazy.postValue(EmptyState)
            }
            "phoneRequest" -> {
                actionEventsLazy.postValue(PhoneRequestState(mapOf("number_verification_reg_type" to 1002)))
                trackEvent(TrackableEvent.profile_view_phone_upload_by_request)
            }

            "viewContact" -> {
                actionEventsLazy.postValue(DraftSuccessState(profile.basic.displayName))
            }

            "viewContactConfirm" -> {
                // Starts the contact details request. Its outcome returns through
                // contactDetailsDone as a success, retry or error state.
                contactConfirmLive.postValue(true)
            }
            "photoRequest" -> {
                // The reference and location come from eventJourney, so initialize must have run
                // before this click.
                actionEventsLazy.postValue(
                    PhotoRequestState(
                        mapOf(
                            "evt_ref" to eventJourney.eventRef(),
                            "evt_loc" to eventJourney.eventLocation()
                        )
                    )
                )
                trackEvent(TrackableEvent.profile_view_photos_upload_by_request)
            }
            "upgrade" -> {
                actionEventsLazy.postValue(ProfileUpgradeState(customData, isUpgradeButton, viewText))
            }
            "section_about_expanded"->{
                trackEventType("profile_about_me")
            }
        }
    }

    override fun clearActionEvent() {
        // Posting null replaces the last state, so observers receive null rather than the previous
        // event.
        actionEventsLazy.postValue(null)
    }

    override val profileResult: LiveData<Resource<Profile>> get() = profileResultLive

    val itsAMatchLiveData: LiveData<ItsAMatchState> get() = itsAMatchLive
    /**
     * The mutable stream is exposed, so any value posted here from outside also triggers a match
     * lookup.
     */
    val stringLiveData: MutableLiveData<String> get() = stringLive

    override fun initialize(profileId: String, journey: EventJourney) {
        this.profileId = profileId
        this.eventJourney = journey
    }


    private fun createActionEvents(): MediatorLiveData<ProfileDetailState?> =
        MediatorLiveData<ProfileDetailState?>().apply {
            // Every non-null profile resource, whatever its status, is handled by
            // detailProfileLoadingDismiss.
            addSource(profileDetailsLive) {
                it?.let {
                    detailProfileLoadingDismiss(it)
                }
            }
            addSource(contactDetailsLive) {
                it?.let {
                    contactDetailsDone(it)
                }
            }
            addSource(itsAMatchLive) {
                it?.let {
                    if (it is ItsAMatchState.Match) {
                        postValue(ItsAMatchSuccessState(it.data))
                    }
                }
            }
            // The section listing feeds profileDetail. Success and loading resources with data are
            // forwarded only when the profile is not RV gated. Errors, empty data and gated
            // profiles post nothing, so profileDetail keeps its previous value.
            addSource(sectionListingLive) {
                it?.let {
                    when (it.status) {
                        Status.SUCCESS -> {
                            it.data?.let {
                                if (!it.profileFlags.isRvGated()) {
                                    profileDetailLive.postValue(Resource.success(it))
                                    return@addSource
                                }
                            }
                        }
                        Status.LOADING -> it.data?.let {
                            if (!it.profileFlags.isRvGated()) {
                                profileDetailLive.postValue(Resource.loading(it))
                                return@addSource
                            }
                        }
                        else -> {
                        }
                    }
                }
            }
        }


    /**
     * Each read of this extension getter returns a fresh lambda that posts into the receiving
     * mediator. A success with data posts ContactDetailsSuccessState, and loading posts
     * RetryState. Error or unsuccessful posts ErrorModelState, but only when an errorModel is
     * present. Other cases post nothing.
     */
    private val MediatorLiveData<ProfileDetailState?>.contactDetailsDone: (Resource<ContactDetails>) -> Unit
        get() = {
            when (it.status) {
                Status.SUCCESS -> {
                    it.data?.let {
                        postValue(ContactDetailsSuccessState(it))
                    }
                }
                Status.LOADING -> {
                    postValue(RetryState)
                }
                Status.ERROR, Status.UNSUCCESSFUL -> {
                    it.errorModel?.let {
                        postValue(ErrorModelState(it))
                    }
                }
                else -> {}
            }
        }

    /**
     * Every resource is forwarded to profileResult, but only a success with data stores the
     * profile and chooses a state. The checks run in order and the first match wins. For example,
     * a hidden account whose contactStatus is "member_blocked" yields ProfileUnavailableState,
     * because the hidden check comes before the status checks.
     */
    private val MediatorLiveData<ProfileDetailState?>.detailProfileLoadingDismiss:
                (Resource<Profile>) -> Unit get() = {
        profileResultLive.postValue(it)
        if (it.status == Status.SUCCESS) {
            it.data?.let {
                profile = it

                // Account statuses are compared ignoring case. A null status matches neither
                // "deactivate" nor "suspend" and falls through to the later checks.
                if (it.account.status?.equals("deactivate", ignoreCase = true) == true) {
                    postValue(ProfileUnavailableState)
                } else if (profile.account.status?.equals("suspend", ignoreCase = true) == true) {
                    postValue(ProfileUnavailableState)
                } else if (profile.account.hidden) {
                    postValue(ProfileUnavailableState)
                }
                else if (profile.profileFlags.isRvGated()) {
                    postValue(RvGatedState)
                }

                else if (profile.relationshipActions.contactStatus.uppercase() == RelationshipStatus.PROFILE_BLOCKED.name) {
                    postValue(IdleState)
                } else if (profile.relationshipActions.contactStatus.uppercase() in blockedStatuses()
                ) {
                    postValue(ContactStatusState(profile.relationshipActions.contactStatus.uppercase()))
                } else {
                    postValue(
                        ProfileAvailableState
                    )
                }
            }
        }
    }

    // Contact statuses that get their own state instead of the regular profile view.
    private fun blockedStatuses(): Array<out String> {
        // A new array is built on each call. It is matched against the upper-cased contactStatus,
        // and that upper-cased value is what ContactStatusState carries.
        return arrayOf(
            RelationshipStatus.PROFILE_DECLINED.name,
            RelationshipStatus.PROFILE_HIDDEN.name,
            RelationshipStatus.MEMBER_BLOCKED.name,
            RelationshipStatus.PROFILE_CANCELLED.name,
        )
    }

    private fun trackEvent(trackableEvent: TrackableEvent) {
        val params = mapOf<String, Any>(
            "event_type" to trackableEvent,
            "profile_id" to profileId,

        )
        // The journey's parameters are added last. Map.plus lets the argument's entries replace
        // existing keys, so a journey key named event_type or profile_id would override the values
        // set above.
        tracker.dispatch(params.plus(eventJourney.trackingParams()))
    }

    private fun trackEventType(eventType: String) {
        val params = mapOf<String, Any>(
            "profile_id" to profileId,
            "event_type" to eventType
        )

        // This works like trackEvent, but the event type is a raw string instead of a
        // TrackableEvent, and the same key-override rule applies.
        tracker.dispatch(params.plus(eventJourney.trackingParams()))
    }
}
