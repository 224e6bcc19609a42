/*
 * Shows one profile as a list row for a profile id. The id is posted into a LiveData that switches
 * to the cached profile, and each update redraws the name, avatar and free tag, plus one of three
 * panels: the member panel, the free-user upgrade pitch, or quick info. Relationship CTA callbacks
 * change the panels too. A connect hides them all, then reveals a pitch after a delay, and an
 * error response cancels pending reveals and shows quick info. Calls should come as bind, then
 * onAttach, then onDetach, which cancels timers and stops observing.
 */
package syvodex

import android.os.CountDownTimer
import android.text.method.LinkMovementMethod
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.switchMap
import androidx.transition.TransitionManager
import com.melvozo.helpers.arch.Status
import com.zalvara.android.data.preference.IPreferenceHelper
import com.zalvara.android.data.preference.getGender
import com.zalvara.android.data.preference.isMemberPremium
import com.zalvara.android.model.relationship.ACTIONS
import com.zalvara.android.model.relationship.MetaKey
import com.zalvara.android.model.relationship.RelationshipStatus
import com.zalvara.android.ui.view_contact.ViewContactTypes.toRelationshipStatus
import com.zalvara.android.ui.profile.detail.data.GenderEnum
import com.zalvara.android.ui.profile.detail.data.Profile
import com.zalvara.android.ui.relationship.views.BaseRelationshipView
import com.zalvara.android.utils.PaymentUtils
import com.zalvara.android.utils.ZalvaraUtils
import com.telishaadi.android.R
import app.ui.transition.RelationshipCtaScene
import databinding.ItemBulkProfileBinding
import app.chat.di.Injector
import java.lang.ref.WeakReference
import app.chat.dialog.EventJourney
import app.chat.listener.ActionStateListener
import app.chat.listener.ProfileCardState
import app.chat.listener.ShowChatEvent
import navigation.Navigator
import app.relationship.state.RelationshipPresenter
import app.chat.block.ProfileViewModelContract
import unnamed.span
import javax.inject.Inject
import foc.FocUseCase

/**
 * The activity is optional: when it is null, no relationship view is built, so CTA listeners,
 * start and stop are all skipped.
 */
class SyvoDexItem(
    private val activity: AppCompatActivity?,
    val item: ItemBulkProfileBinding,
    val eventJourney: EventJourney,
    private val onConnect: (profileId: String) -> Unit,
    private val animationController: RelationshipCtaScene.CtaAnimationController,
) : SyvoDexBaseHolder(item.root),
    Observer<Profile>, ActionStateListener<ProfileCardState> {

    /** Runs [lamda] once after the given delay. */
    class DelayedAction(
        time: Long = 0
    ) : CountDownTimer(time, 100) {
        /**
         * Must be assigned before the timer finishes; startWith assigns it and only then starts
         * the countdown.
         */
        lateinit var lamda: () -> Unit

        fun startWith(lamda: () -> Unit) {
            this.lamda = lamda
            this.start()
        }

        override fun onFinish() {
            lamda()
        }

        /**
         * Ticks every 100 ms but does nothing on a tick, so only the finish matters.
         */
        override fun onTick(millisUntilFinished: Long) {}
    }

    /**
     * Read once by setupActionListeners during init, so calling setActivityRef later does not
     * rebuild the relationship view.
     */
    private var activityRef: WeakReference<AppCompatActivity>? = null
    @Inject
    lateinit var relationshipViewModel: RelationshipPresenter
    @Inject
    lateinit var preferenceHelper: IPreferenceHelper
    @Inject
    lateinit var helper: FocUseCase
    @Inject
    lateinit var repo: ProfileViewModelContract
    private var relationshipView: BaseRelationshipView? = null
    // Set after a connect so the profile update it triggers doesn't redraw the card
    private var ignoreNextBind = false
    private val logTag = "SyvoDexItem"

    /**
     * Holds the current profile id. bind posts it, and the upgrade link and connect read it.
     * postValue applies on the main thread later, not within bind itself.
     */
    private val queryLiveData = MutableLiveData<String>()
    /**
     * Every DelayedAction is recorded here so onDetach and an error response can cancel reveals
     * that have not fired yet.
     */
    private val pendingTimers = ArrayList<DelayedAction>()
    private fun cancelTimers() {
        pendingTimers.forEach {
            it.cancel()
        }
    }

    /**
     * Lazy because repo is injected only in the init block, which runs after this initializer.
     * switchMap follows whichever id was posted last, and distinctUntilChanged drops equal
     * consecutive profiles.
     */
    private val profileDataSourceLazy = lazy {
        queryLiveData.switchMap {
            repo.observeCachedProfile(it).distinctUntilChanged()
        }
    }

    private val profileDataSource: LiveData<Profile>
        get() = profileDataSourceLazy.value

    /**
     * Injection must come first, because setupActionListeners and createAnimationController use
     * relationshipViewModel and preferenceHelper. The ref must be set before setupActionListeners
     * reads it.
     */
    init {
        Injector.getInjector().inject(this)
        if (activity != null) {
            this.setActivityRef(WeakReference(activity))
        }
        setupActionListeners()
    }

    /**
     * Declared after the init block, so it is assigned only once init finishes; init reads
     * isPremium only inside listener lambdas. The value is computed once per holder without
     * locking.
     */
    private val isPremiumLazy = lazy(LazyThreadSafetyMode.NONE) {
        preferenceHelper.isMemberPremium()
    }
    val isPremium: Boolean by isPremiumLazy

    /**
     * Records the timer in the list and returns it, so a call chain can continue into startWith.
     */
    private fun DelayedAction.addTimer(
        list: MutableList<DelayedAction>
    ): DelayedAction {
        list.add(this)
        return this
    }

    /**
     * Does nothing for free users. Like the other panel methods, it sets all three panels so that
     * at most one is visible.
     */
    private fun showEvriNorForMember() {
        if (isPremium) {
            item.evriNor.visibility = VISIBLE
            item.freePitch.root.visibility = GONE
            item.widgetQuickInfo.visibility = GONE
        }
    }

    /**
     * Male users get the female pitch string and female users the male one. Any other gender
     * leaves the title and upgrade text as they were but still shows the pitch panel.
     */
    private fun showFreePitchForFreeUser() {
        if (!isPremium) {
            when (preferenceHelper.getGender()) {
                GenderEnum.MALE -> {
                    item.freePitch.title
                        .text = context.getString(R.string.bulk_free_pitch_female)
                    bindGenderSpan(GenderEnum.MALE)
                }
                GenderEnum.FEMALE -> {
                    item.freePitch.title
                        .text = context.getString(R.string.bulk_free_pitch_male)
                    bindGenderSpan(GenderEnum.FEMALE)
                }
                else -> {
                }
            }
            item.evriNor.visibility = GONE
            item.freePitch.root.visibility = VISIBLE
            item.widgetQuickInfo.visibility = GONE
        }
    }

    private val context get() = item.root.context

    private fun showQuickInfo() {
        item.freePitch.root.visibility = GONE
        item.evriNor.visibility = GONE
        item.widgetQuickInfo.visibility = VISIBLE
    }

    private fun hideAllPitches() {
        item.freePitch.root.visibility = GONE
        item.evriNor.visibility = GONE
        item.widgetQuickInfo.visibility = GONE
    }

    /**
     * Fills two rows. Each row's first text joins two fields with ", ", for example age and
     * height.
     */
    private fun bindBriefInfo(profile: Profile) {
        item.widgetQuickInfo.setInfo(
            Pair(
                first = "${profile.briefInfo.age}, ${profile.briefInfo.height}",
                second = profile.briefInfo.profession.toString()
            ),
            Pair(
                first = "${profile.briefInfo.motherTongue}, ${profile.briefInfo.caste}",
                second = profile.briefInfo.location
            )
        )
    }

    /**
     * Passes this holder as the action-state listener, so card states reach onActionStateReceived.
     */
    private fun createAnimationController(activity: AppCompatActivity) =
        RelationshipCtaScene(
            activity,
            relationshipViewModel,
            preferenceHelper.getGender(),
            this,
            animationController
        )

    /**
     * The membership check ignores case, so "FREE" and "Free" both show the tag. A missing small
     * image gives an empty URL.
     */
    private fun bindProfile(profile: Profile) {
        with(item) {
            displayName.text = profile.basic.displayName
            avatar.setRemoteUrl(profile.photoDetails.displayPicture?.smallImage ?: "")
            if (profile.account.membershipTag.lowercase() == "free") {
                freeTag.visibility = View.VISIBLE
            } else {
                freeTag.visibility = View.GONE
            }
        }

        val relationshipStatus = toRelationshipStatus(profile.contactStatus)

        // Name, avatar and tag above still update. Only the panel choice is skipped, and the flag
        // covers exactly one emission.
        if (ignoreNextBind) {
            ignoreNextBind = false
            return
        }

        // Contacted statuses show the member or free pitch depending on premium. Every other
        // status shows quick info built from the brief info.
        when (relationshipStatus) {
            RelationshipStatus.MEMBER_CONTACTED,
            RelationshipStatus.MEMBER_CONTACTED_TODAY,
            RelationshipStatus.MEMBER_FILTERED_CONTACTED -> {
                if (isPremium) {
                    showEvriNorForMember()
                } else {
                    showFreePitchForFreeUser()
                }
            }
            else -> {
                bindBriefInfo(profile)
                showQuickInfo()
            }
        }
    }

    /**
     * The Upgrade link opens payment with the current profile id and a referral from eventJourney.
     * It does nothing if no id has been posted yet.
     */
    private fun bindGenderSpan(gender: GenderEnum) {
        item.freePitch.upgradeText
            .text = span {
            append(
                if (gender == GenderEnum.MALE) context.getString(R.string.to_contact_her_directly_2)
                else context.getString(R.string.to_contact_him_directly_2)
            )
            clickable(
                {
                    queryLiveData.value?.let { profileId ->
                        ZalvaraUtils.showPaymentActivityReferral(
                            context,
                            "resurface_new",
                            profileId,
                            PaymentUtils.getPaymentReferralModel(eventJourney)
                        )
                    }
                },
                {
                    it.isUnderlineText = false
                    it.color = ContextCompat.getColor(context, R.color.blue_4)
                }
            ) {
                append("Upgrade")
            }
        }.build()
        // Clickable spans only receive taps when the TextView has a LinkMovementMethod.
        item.freePitch.upgradeText.movementMethod = LinkMovementMethod.getInstance()
    }

    fun setActivityRef(activityRef: WeakReference<AppCompatActivity>?) {
        this.activityRef = activityRef
    }

    /**
     * relationshipView stays null without an activity, and then none of the listeners below are
     * registered.
     */
    private fun setupActionListeners() {
        relationshipView = activityRef?.get()?.let { activity ->
            createAnimationController(activity)
        }
        relationshipView?.let { relationshipView ->
            item.relationshipCta.setupWithManager(relationshipView)
            relationshipView.initEventJourney(eventJourney)
            relationshipView.setActionDispatchListener {
                when (it) {
                    ACTIONS.CONNECT -> {
                        // Set before onConnect, so the profile update caused by the connect does
                        // not redraw the panels over the delayed reveal.
                        ignoreNextBind = true
                        onConnect(queryLiveData.value ?: "")
                        // Panels hide at once. The matching pitch fades in after 1500 ms through
                        // TransitionManager.
                        hideAllPitches()
                        if (isPremium) {
                            DelayedAction(1500)
                                .addTimer(pendingTimers)
                                .startWith {
                                    TransitionManager.beginDelayedTransition(item.root)
                                    showEvriNorForMember()
                                }
                        } else {
                            DelayedAction(1500)
                                .addTimer(pendingTimers)
                                .startWith {
                                    TransitionManager.beginDelayedTransition(item.root)
                                    showFreePitchForFreeUser()
                                }
                        }
                    }
                    else -> {
                    }
                }
            }
            relationshipView.setActionResponseListener(true) {
                when (it.status) {
                    Status.ERROR -> {
                        // Cancelling first stops a pending reveal from later replacing the quick
                        // info shown here.
                        cancelTimers()
                        TransitionManager.beginDelayedTransition(item.root)
                        showQuickInfo()
                    }
                    else -> {}
                }
            }
        }
    }

    /**
     * observeForever is not tied to a lifecycle, so the removeObserver in onDetach is what stops
     * updates for this holder.
     */
    override fun onAttach() {
        relationshipView?.start()
        profileDataSource.observeForever(this)
    }

    /**
     * The divider is hidden only on the last row. For example, position 4 of size 5 gives isLast
     * true.
     */
    override fun bind(data: String, position: Int, size: Int) {
        relationshipViewModel.setProfile(data, MetaKey(eventJourney))
        queryLiveData.postValue(data)
        val isLast = position == size - 1
        item.divider.visibility = if (!isLast) VISIBLE else GONE
    }

    override fun onDetach() {
        cancelTimers()
        relationshipView?.stop()
        profileDataSource.removeObserver(this)
    }

    /**
     * Returns true only for ShowChatEvent, which opens chat for that event's profile id. Other
     * states report unhandled.
     */
    override fun onActionStateReceived(state: ProfileCardState): Boolean {
        return when (state) {
            is ShowChatEvent -> {
                Navigator.showChat(context, listOf(state.profileId), false)
                true
            }
            else -> false
        }
    }

    /**
     * Null emissions are ignored and leave the card as it was.
     */
    override fun onChanged(value: Profile?) {
        value?.let { profile ->
            bindProfile(profile)
        }
    }
}
