/*
 * Builds the phone book screen's state from a paged contact source and from profile menu actions.
 * getResults lazily creates a MediatorLiveData that listens to the source's phone book stream and
 * to menu outcomes. List snapshots go to that MediatorLiveData, while idle, loading, count and
 * error signals go to the separate action stream from getActions. Ids from each successful page
 * build up in profileIds until reset starts over. Menu clicks post an option holder that is
 * switched into the use case's result stream, so setProfileId and an event journey must be set
 * before any menu call.
 */
package app.inject.phonebook

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import app.chat.block.PaginationState
import app.chat.dialog.EventJourney
import app.matches.profilecard.PlaceholderItem
import actions.BaseView
import com.melvozo.helpers.arch.Status
import com.zalvara.android.data.retrofitwrapper.Resource
import com.zalvara.android.model.profile.menu.IProfileOption
import com.zalvara.android.model.profile.menu.ProfileOptionsUseCase
import com.zalvara.android.ui.matches.revamp.data.ProfileId
import com.zalvara.android.ui.profile.detail.data.ProfileTypeConstants
import javax.inject.Inject
import kotlin.LazyThreadSafetyMode

class PhoneBookViewModel @Inject constructor(private val phoneBookUseCase: PhoneBookSource, private val profileOptionsUseCase: IProfileOption.UseCase, private val checker: PaginationState) : BaseView, ViewModel() {
    /**
     * Late-initialized: reading it before setProfileId throws, and both menu callbacks read it.
     */
    private lateinit var profileId: String
    /**
     * Set through attachJourney or setEventJourney; getEventJourney and the menu callbacks throw
     * until then.
     */
    private lateinit var eventJourney: EventJourney
    /**
     * Grows with each successful page; only reset empties it.
     */
    private val profileIds = mutableListOf<ProfileId>()

    init {
        // Runs in the constructor, so the mode is set before any menu click reaches the use case.
        profileOptionsUseCase.setOptionMode(ProfileOptionsUseCase.OptionMode.PhoneBook)
    }

    private val optionsLiveData = MutableLiveData<IProfileOption.UseCase.ProfileOptionDataHolder>()
    /**
     * Each new option holder swaps the source to the LiveData returned for that click, dropping
     * the previous click's stream.
     */
    private val menuLiveData: LiveData<Resource<String>> by lazy {
        Transformations.switchMap(optionsLiveData) {
            profileOptionsUseCase.onProfileMenuOptionClick(it)
        }
    }

    /**
     * Built on the first getResults call; NONE skips locking, so that first access must come from
     * one thread.
     */
    private val resultsLiveData by lazy(LazyThreadSafetyMode.NONE) {
        MediatorLiveData<PhonebookState>().apply {
            addSource(phoneBookUseCase.getPhoneBook()) { resource ->
                if (resource == null) return@addSource
                var error: com.zalvara.android.data.retrofitwrapper.Resource.Error? = null
                when (resource.status) {
                    Status.SUCCESS -> {
                        // A null page or a null list counts as no new ids.
                        val profileIdsToAdd = resource.data?.data?.map { ProfileId(it) } ?: emptyList()
                        val countText = phoneBookUseCase.getContactQuota()
                        profileIds.addAll(profileIdsToAdd)
                        checker.updateFromResource(resource)
                        this@PhoneBookViewModel.getProfileIdList().toString()
                        // When zero items are available, only the count result is posted: its text
                        // starts with 0, followed by the quota's second value. No list snapshot is
                        // emitted in that case.
                        if (resource.data?.totalItemsAvailable == 0) {
                            actionLiveData.postValue(PhonebookCountResult(Pair("0 of ${countText.second}", "of")))
                        } else {
                            actionLiveData.postValue(IdleState)
                            // The first argument is true only when exactly 10 items came in this
                            // page, and the list always starts with the header item.
                            this@apply.postValue(PhonebookListLoaded(resource.data?.totalItemsLoaded == 10, listOf(PhonebookHeaderItem) + profileIdsToAdd, Pair("${countText.first.toInt()} of ${countText.second.toInt()}", "of")))
                        }
                    }
                    Status.ERROR,
                    Status.UNSUCCESSFUL -> {
                        // the blank check looks at the resource's own message, not the error model's
                        resource.errorModel?.takeIf { resource.message.isNullOrBlank().not() }?.let {
                            error = it
                        }
                        // A kept error becomes ErrorState, with a fallback message when its own
                        // message is null; otherwise LoadingState(false) is posted.
                        error?.let { actionLiveData.postValue(ErrorState(it.header, it.message ?: "Something went wrong")) } ?: actionLiveData.postValue(LoadingState(false))
                    }
                    Status.LOADING -> {
                        // Ids already present while loading are shown with a PlaceholderItem row
                        // appended as a loader; when there are none, LoadingState is posted
                        // instead.
                        val addProfileIdLoader = resource.data?.data?.isNotEmpty() ?: false
                        val profileIdsToAdd = resource.data?.data?.map { ProfileId(it) } ?: emptyList()
                        var newList: List<Any> = listOf(PhonebookHeaderItem) + profileIdsToAdd
                        if (addProfileIdLoader) {
                            newList += PlaceholderItem
                        } else {
                            actionLiveData.postValue(LoadingState())
                        }
                        // Loading snapshots carry no count header.
                        this@apply.postValue(PhonebookListLoaded(profileIdList = newList, totalCountHeader = null))
                    }
                    else -> {
                    }
                }
            }

            // Menu results surface only errors whose error model message is non-blank; all other
            // statuses are ignored.
            addSource(menuLiveData) { resource ->
                var error: com.zalvara.android.data.retrofitwrapper.Resource.Error? = null
                when (resource?.status) {
                    Status.ERROR,
                    Status.UNSUCCESSFUL -> {
                        resource?.errorModel?.takeIf { it.message.isNullOrBlank().not() }?.let { error = it }
                        error?.let { actionLiveData.postValue(ErrorState(it.header, it.message!!)) }
                    }
                    else -> {
                    }
                }
            }
        }
    }

    /**
     * Declared after resultsLiveData but read only inside its lazy block, which runs after
     * construction, so it is already set by then.
     */
    private val actionLiveData = MutableLiveData<PhonebookResult>()

    override fun onMenuOptionClick(actionType: String) {
        optionsLiveData.postValue(IProfileOption.UseCase.ProfileOptionDataHolder(profileId, actionType, eventJourney = eventJourney))
    }

    override fun onMenuOptionAction(actionType: String, additionalData: Map<String, String>?, isServiceLess: Boolean, viewText: String) {
        // Same as onMenuOptionClick, but also forwards additionalData.
        optionsLiveData.postValue(IProfileOption.UseCase.ProfileOptionDataHolder(profileId, actionType, additionalData, eventJourney = eventJourney))
    }

    fun onScrollPosition(position: Int) {
        // The position is recorded first so shouldLoadMore judges the current scroll point; when
        // it agrees, the checker is marked loading before the source is asked for more.
        checker.setVisibleCount(position)
        if (checker.shouldLoadMore()) {
            checker.markLoading()
            phoneBookUseCase.refreshPhoneBook()
        }
    }

    fun getActions(): LiveData<PhonebookResult> {
        return actionLiveData
    }

    fun getProfileIdList(): List<ProfileId> {
        // Returns a copy, so callers can't change the accumulated ids.
        return profileIds.toList()
    }

    fun getEventJourney(): EventJourney {
        return eventJourney
    }

    fun reset() {
        // Ids are cleared before the source is re-initialised so the next pages don't append to
        // the old list.
        profileIds.clear()
        phoneBookUseCase.init(ProfileTypeConstants.inbox_phone_book)
    }

    fun attachJourney(eventJourney: EventJourney) {
        setEventJourney(eventJourney)
    }

    fun setProfileId(profileId: String) {
        this.profileId = profileId
    }

    fun getResults(): LiveData<PhonebookState> {
        return resultsLiveData
    }

    fun setEventJourney(associate: EventJourney) {
        this.eventJourney = associate
    }
}
