/*
 * Builds the profile options menu for one profile and carries out the option a user picks from it.
 * getProfileMenu points the relationship model at a profile and returns one shared
 * MediatorLiveData, which rebuilds the menu each time the model's contact status emits, choosing
 * one of four option machines by the current OptionMode. onProfileMenuOptionClick maps an option
 * key to a repository call, relays that call's results through a fresh LiveData and tracks
 * successful ones. For dont_show_again, report and block it also updates stored profile types and
 * local counts when the removal condition allows. The mode is read only when a status arrives, so
 * setOptionMode has to run before the status emits to take effect.
 */
package com.zalvara.android.model.profile.menu

import javax.inject.Inject
import javax.inject.Named
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import app.chat.block.ProfileViewModelContract
import app.chat.dialog.EventJourney
import app.inbox.InboxDesignCase
import app.tracking3.TrackerManager
import app.ui.extensions.ValueLiveData
import com.melvozo.helpers.arch.Status
import com.zalvara.android.data.preference.PreferenceUtil
import com.zalvara.android.data.retrofitwrapper.Resource
import com.zalvara.android.model.relationship.MetaKey
import com.zalvara.android.model.relationship.RelationshipModel
import com.zalvara.android.model.relationship.RelationshipStatus
import com.zalvara.android.repo.counts.CountLocalProvider
import com.zalvara.android.repo.profile.data.ListId
import com.zalvara.android.repo.profile.data.ProfileOptionData
import com.zalvara.android.model.profile.menu.IProfileOption.UseCase.ProfileOptionDataHolder
import com.zalvara.android.tracking.TrackableEvent
import com.zalvara.android.ui.profile.itsamatch.ExperimentBucket
import foc.FocUseCase

/**
 * The two named experiment buckets default to A when the class is built without injection; all
 * other collaborators must be supplied.
 */
open class ProfileOptionsUseCase @Inject constructor(private val relationShipModel: RelationshipModel,
                            private val detailRepo: ProfileViewModelContract,
                            private val profileOptionRepo: IProfileOption.Repo,
                            private val prefUtil: PreferenceUtil,
                            private val tracker: TrackerManager,
                            @Named("profileCard") private val experimentProfileCard: ExperimentBucket = ExperimentBucket.A,
                            @Named("whatsappCta") private val whatsappCtaExperiment: ExperimentBucket = ExperimentBucket.A,
                            private val countRepo: CountLocalProvider,
                            private val optionBasedProfileRemovalCondition: OptionBasedProfileRemovalCondition,
                            private val focUsecase: FocUseCase,
                            private val inboxDesignCase: InboxDesignCase

) :
    IProfileOption.UseCase {

    private val TAG = "ProfileOptionsUseCase"


    /**
     * Merges the three base fields with the journey's own params; because Map.plus keeps the
     * right-hand value on a key clash, a journey param named action or profile_id replaces the
     * base one. The journey is force-unwrapped, so it must be non-null here.
     */
    private fun track(action: String, profileId: String,eventJourney: EventJourney?){
        tracker.dispatch(mapOf("profile_id" to profileId,"action" to action,
            "event_type" to TrackableEvent.profile_options.toString()) + eventJourney!!.getParams())
    }


    /**
     * Created once on first access and shared by every getProfileMenu call, whatever the profile
     * id. postValue lets the status source emit from any thread, but several quick emissions may
     * collapse so that only the last list reaches observers.
     */
    val menuSource by lazy {
        MediatorLiveData<List<ProfileMenu>>().apply {
            addSource(relationShipModel.contactStatus) {
                postValue(getProfileOptions(it))
            }
        }
    }

    /**
     * The profile id is set before the shared LiveData is returned, so the menu an observer sees
     * follows the contact status for this id once the model emits it.
     */
    override fun getProfileMenu(profileId: String): LiveData<List<ProfileMenu>> {
        relationShipModel.setProfileId(profileId)
        return menuSource
    }

    /**
     * Changing the mode does not recompute the menu by itself; the new mode applies from the next
     * contact status emission.
     */
    private var currentOptionMode = OptionMode.Default

    override fun setOptionMode(option: OptionMode) {
        currentOptionMode = option
    }

    /**
     * The default and renvaNia machines are built lazily on first use, while the phone book and
     * inbox machines below are built with the use case.
     */
    val defaultMachine by lazy { OptionMachineDefault(relationShipModel,experimentProfileCard,whatsappCtaExperiment,focUsecase) }
    val drMachine by lazy { OptionMachineDR(relationShipModel) }
    private val phoneBookOptionMachine = PhonebookOptions()
    private val inboxOptionsMachine = OptionMachineInbox(relationShipModel,experimentProfileCard,whatsappCtaExperiment,focUsecase = focUsecase,
        inboxDesignCase = inboxDesignCase)

    /**
     * Open so a subclass can replace how the menu is picked. For example, in PhoneBook mode with a
     * deactivated profile the menu is an empty list, whatever the status.
     */
    protected open fun getProfileOptions(relationshipStatus: RelationshipStatus): List<ProfileMenu> {
        return when(currentOptionMode){
            OptionMode.RenvaNia -> {
                drMachine.getOptions(relationshipStatus)

            }
            OptionMode.PhoneBook ->{
                // The deactivated check applies only to PhoneBook mode; the other modes build
                // their options without it.
                if(!relationShipModel.deactivated()){
                    phoneBookOptionMachine.getOptions(relationshipStatus)
                }else{ emptyList() }

            }

            OptionMode.Inbox -> {
                inboxOptionsMachine.getOptions(relationshipStatus)
            }

            else -> {
                defaultMachine.getOptions(relationshipStatus)
            }
        }
    }


    /**
     * Each call returns a new LiveData, so every click has its own result stream. The holder is
     * destructured by component order into id, option key, extras map and journey. A key not
     * matched below falls through to the empty ValueLiveData at the end.
     */
    override fun onProfileMenuOptionClick(data: IProfileOption.UseCase.ProfileOptionDataHolder): LiveData<Resource<String>> {
        val (profileId, option, extras,eventJourney) = data
        val profileType = eventJourney.profileType
        when (option) {
            "shortlist" -> {
                return MediatorLiveData<Resource<String>>().apply {
                    // Shortlisting sends the stored default list id in ids, while un-shortlisting
                    // sends the same id as excludeListId, passes the profile in profileids and
                    // uses false as the repository flag.
                    val listId = prefUtil.getPreference("default_shortlist_id")
                    val rawData = MetaKey(eventJourney = eventJourney, profileIdL = profileId)
                    val dataHolder = ProfileOptionDataHolder(
                        rawData,
                        ProfileOptionData(
                            profileid = profileId,
                            status = "shortlisted",
                            ids = listOf(ListId(listId)),
                            profileType = profileType
                        )
                    )

                    // Every non-null result, loading and error included, is posted after
                    // modifyData turns it into the Resource<String> this method returns; tracking
                    // happens only on success.
                    addSource(profileOptionRepo.shortlistProfile(dataHolder, true)) {
                        it?.let {

                            if(it.status == Status.SUCCESS) {
                                track(option, profileId,eventJourney)
                            }
                            postValue(it.modifyData(option))
                        }
                    }

                }
            }

            "un_shortlist" -> {
                return MediatorLiveData<Resource<String>>().apply {
                    val listId = prefUtil.getPreference("default_shortlist_id")
                    val rawData = MetaKey( eventJourney = eventJourney, profileIdL = profileId)
                    val dataHolder = ProfileOptionDataHolder(
                        rawData,
                        ProfileOptionData(
                            profileids = listOf(profileId),
                            status = "shortlisted",
                            excludeListId = listId,
                            profileType = profileType
                        )
                    )

                    addSource(
                        profileOptionRepo.shortlistProfile(
                            dataHolder,
                            false
                        )
                    ) {
                        it?.let {
                            if(it.status == Status.SUCCESS) {
                                track(option, profileId,eventJourney)
                            }
                            postValue(
                                it.modifyData(option)
                            )
                        }
                    }
                }
            }

            "dont_show_again" -> {
                return MediatorLiveData<Resource<String>>().apply {
                    val rawData = MetaKey(eventJourney = eventJourney, profileIdL = profileId )
                    val dataHolder = ProfileOptionDataHolder(
                        rawData,
                        ProfileOptionData(profileid = profileId,status = "ignored",
                            ids = emptyList(),profileType = profileType)
                    )

                    // The profile type used below comes from the response data, not from the
                    // journey that built the request.
                    addSource(profileOptionRepo.dontShowAgain(dataHolder)) {result->
                        result?.let {
                            if(result.status == Status.SUCCESS) {
                                track(option,profileId,eventJourney)

                                val data = result.data
                                // Yields null when the response has no data, a blank profile id or
                                // no profile type, and in that case no profile type or count
                                // update happens.
                                val profileType = data?.run {
                                    if(profileid.isNullOrBlank() || this.profileType == null) null
                                    else this.profileType
                                }
                                profileType?.apply {

                                    // Inside apply, this is the response's profile type. Only when
                                    // the removal condition accepts that type for this option are
                                    // the profile's types set and the local count for that type
                                    // decremented once.
                                    if(optionBasedProfileRemovalCondition(this,option)){
                                        detailRepo.setProfileTypes(data?.profileid!!, listOf(this))
                                        countRepo.decrementCount(this)
                                    }

                                }
                            }
                            postValue(result.modifyData(option))
                        }
                    }
                }

            }

            "report" -> {
                return MediatorLiveData<Resource<String>>().apply {
                    val reportData = extras?.get("message")
                    // The category is appended after the fixed prefix. For example, category
                    // "spam" gives "Member Misuse -spam", and a missing category gives "Member
                    // Misuse -".
                    val reason = "Member Misuse -" + (extras?.get("category") ?: "")
                    // Unlike the other options, report sets fromAction to a fixed value rather
                    // than reading it from extras.
                    val rawData = MetaKey(eventJourney = eventJourney, fromAction = "report_misuse", profileIdL = profileId)

                    val dataHolder = ProfileOptionDataHolder(
                        rawData,
                        ProfileOptionData(
                            profileid = profileId,
                            status = "blocked",
                            category = reason,
                            comment = reportData,
                            ids = emptyList(),
                            profileType = profileType
                        )
                    )

                    addSource(profileOptionRepo.reportMisuse(dataHolder)) {result->
                        result?.let {
                            if(it.status == Status.SUCCESS) {
                                track(option,profileId,eventJourney)



                                val data = result.data
                                val profileType = data?.run {
                                    if(profileid.isNullOrBlank() || this.profileType == null) null
                                    else this.profileType
                                }
                                profileType?.apply {

                                    if(optionBasedProfileRemovalCondition(this,option)){
                                        detailRepo.setProfileTypes(data?.profileid!!, listOf(this))
                                        countRepo.decrementCount(this)
                                    }

                                }
                            }
                            postValue(it.modifyData(option))
                        }
                    }
                }
            }

            "block" -> {
                return MediatorLiveData<Resource<String>>().apply {
                    // from_action comes from extras and is an empty string when extras or the key
                    // is absent.
                    val fromAction = extras?.get("from_action")?: ""

                    val rawData = MetaKey(eventJourney = eventJourney,fromAction = fromAction, profileIdL = profileId)
                    val dataHolder = ProfileOptionDataHolder(
                        rawData,
                        ProfileOptionData(
                            profileid = profileId,
                            status = "blocked",
                            ids = emptyList(),
                            profileType = profileType
                        )
                    )

                    // Block passes true to blockProfile; unblock further down reuses the same call
                    // with false.
                    addSource(profileOptionRepo.blockProfile(dataHolder, true)) { result ->
                        result?.let {
                            if(it.status == Status.SUCCESS) {
                                track(option,profileId,eventJourney)

                                val data = result.data
                                val profileType = data?.run {
                                    if(profileid.isNullOrBlank() || this.profileType == null) null
                                    else this.profileType
                                }
                                profileType?.apply {

                                    if(optionBasedProfileRemovalCondition(this,option)){
                                        detailRepo.setProfileTypes(data?.profileid!!, listOf(this))
                                        countRepo.decrementCount(this)
                                    }

                                }

                            }
                            postValue(it.modifyData(option))
                        }
                    }
                }
            }

            "unblock" -> {
                // When the model says the profile cannot be unblocked yet, no repository call is
                // made and an already-failed result is returned.
                return if (relationShipModel.canUnblock()) {
                    MediatorLiveData<Resource<String>>().apply {
                        val rawData = MetaKey(eventJourney = eventJourney,  profileIdL = profileId)
                        val dataHolder = ProfileOptionDataHolder(
                                rawData,
                            ProfileOptionData(
                                profileids = listOf(profileId),
                                status = "blocked",
                                profileType = profileType
                            )
                        )
                        addSource(profileOptionRepo.blockProfile(dataHolder, false)) { result->
                            result?.let {
                                if(it.status == Status.SUCCESS) {
                                    track(option,profileId,eventJourney)

                                    val data = result.data
                                    val profileType = data?.run {
                                        // Unblock sent the id in profileids, so the response's
                                        // first profileids entry is checked instead of profileid.
                                        if(profileids?.get(0).isNullOrBlank() || this.profileType == null) null
                                        else this.profileType
                                    }
                                    profileType?.apply {

                                        // Unlike block, unblock updates the profile types but
                                        // leaves the local count unchanged.
                                        if(optionBasedProfileRemovalCondition(this,option)){
                                            detailRepo.setProfileTypes(data?.profileids?.get(0)!!, listOf(this))
                                        }

                                    }
                                }
                                postValue(it.modifyData(option))
                            }
                        }
                    }
                } else {
                    // The failure is posted, so observers receive it asynchronously on the main
                    // thread rather than during this call.
                    MutableLiveData<Resource<String>>(
                    ).apply {
                        postValue(
                            Resource.unsuccessful(
                                Resource.Error(
                                    message = "Member can be unblocked only after 48 hours",
                                    header = "Oops!!"
                                )
                            )
                        )
                    }
                }
            }
        }
        // Reached only when the option key matches none of the cases above.
        return ValueLiveData()
    }


    /**
     * Selects which option machine getProfileMenu uses; Default is also what the else branch
     * handles.
     */
    enum class OptionMode{
        Default,RenvaNia,PhoneBook,Inbox
    }




}
