/*
 * Base class that renders a member's connect state as swappable scenes and turns relationship
 * events into dialogs, screens and tracking calls. The presenter's state LiveData feeds
 * stateObserver, which records the state and hands it to the subclass's onStateChanged. Subclasses
 * then call go or goCached with a SceneFinder to inflate a binding and swap it into the attached
 * root, with or without a transition. onEvent receives events pushed by the presenter and routes
 * each type to its own handler. Many handlers wait for a profile LiveData, act on the first
 * non-null value and then remove their observer. onAttachView must run before start, because
 * start, scene changes and snackbars all need the attached root view.
 */
package com.zalvara.android.ui.relationship.views

import javax.inject.Named
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.Transformations
import androidx.transition.ChangeBounds
import androidx.transition.Fade
import androidx.transition.Scene
import androidx.transition.Transition
import androidx.transition.TransitionManager
import androidx.transition.TransitionSet
import com.google.android.material.snackbar.Snackbar
import com.zalvara.android.data.network.models.MiniProfileData
import com.zalvara.android.data.retrofitwrapper.Resource
import com.zalvara.android.feature.phone_verify_gamification.presentation.phone_verify_gamification.fragment.Origin
import com.zalvara.android.feature.phone_verify_gamification.presentation.phone_verify_gamification.fragment.PhoneVerifyGamificationFragment
import com.zalvara.android.model.PaymentReferralModel
import com.zalvara.android.model.relationship.ACTIONS
import com.zalvara.android.model.relationship.ActionResponse
import com.zalvara.android.model.relationship.CallConsultant
import com.zalvara.android.model.relationship.CancelNotAllowed
import com.zalvara.android.model.relationship.IRelationshipEventListener
import com.zalvara.android.model.relationship.GalraVoConnect
import com.zalvara.android.model.relationship.MetaKey
import com.zalvara.android.model.relationship.PremiumAccept
import com.zalvara.android.model.relationship.PremiumConnect
import com.zalvara.android.model.relationship.PremiumIntent
import com.zalvara.android.model.relationship.PremiumRemind
import com.zalvara.android.model.relationship.PrimiumAcceptWithCelebration
import com.zalvara.android.model.relationship.ProposePremium
import com.zalvara.android.model.relationship.ProposePremium2
import com.zalvara.android.model.relationship.RelationshipEvents
import com.zalvara.android.model.relationship.Unblock
import com.zalvara.android.model.relationship.Unhide
import com.zalvara.android.model.relationship.Upgrade
import com.zalvara.android.model.relationship.VerifyPhone
import com.zalvara.android.model.relationship.ViewContactDetail
import com.zalvara.android.model.relationship.WriteMessage
import com.zalvara.android.tracking.GalraVoPhoneVerifyPhoneCtaEvent
import com.zalvara.android.ui.custom.premium_feature.OnDialogCloseListener
import com.zalvara.android.ui.custom.premium_feature.PremiumFeatureDialog
import com.zalvara.android.ui.hide_delete_my_profile.HideDeleteProfileActivity
import com.zalvara.android.ui.matches.revamp.data.ShowPremiumItsAMatch
import com.zalvara.android.ui.matches.upgrade_to_premium.NewEvriNor
import com.zalvara.android.ui.matches.upgrade_to_premium.NewEvriNor2
import com.zalvara.android.ui.monetization_of_accept.premium.ItsAMatchPremiumActivity
import com.zalvara.android.ui.number_verification.NewNumberVerificationActivity
import com.zalvara.android.ui.payment.pp1_plans.PaymentPlansActivity
import com.zalvara.android.ui.profile.detail.data.GenderEnum
import com.zalvara.android.ui.profile.detail.data.Profile
import com.zalvara.android.ui.profile.itsamatch.ExperimentBucket
import com.zalvara.android.ui.view_contact.ViewContactDialogFragment
import com.zalvara.android.utils.DialogUtils
import com.zalvara.android.utils.PaymentUtils
import com.zalvara.android.utils.constants.AppConstants
import com.zalvara.android.utils.tracking.snow_plow.SnowPlowBatchTracker
import com.zalvara.android.utils.tracking.snow_plow.WhatsappCtaExperimentTracking
import com.telishaadi.android.R
import config.AppSettings
import config.ConfigFlag
import config.ConfigKey
import dao.ProfileDao
import app.chat.di.Injector
import freelayer.FreeLayerHelper
import freelayer.FreeLayerLauncher
import itsamatch.ItsAMatchNavigator
import app.chat.dialog.EventJourney
import app.chat.listener.ActionStateListener
import app.chat.listener.ProfileCardState
import app.chat.listener.ShowChatEvent
import app.chat.listener.ShowEvriNor
import galravo.GalraVoTracker
import message.PremiumMessages.PremiumMessage
import app.relationship.connect.PremiumConnectViewManager
import app.relationship.connect.startPremiumConnect
import recentlyjoined.RecentlyJoinedDialog
import recentlyjoined.RecentlyJoinedFactory
import app.relationship.state.MemberConnectState
import app.relationship.state.RelationshipPresenter
import app.tracking3.TrackerManager
import viewcontact.ViewContactNewDialogs
import viewcontact.ViewContactViewModel
import vipconsultant.VipConsultantDialog
import javax.inject.Inject
import kotlin.reflect.KClass

/**
 * Registers itself as the presenter's event listener during construction, so events can reach
 * onEvent as soon as the instance exists; mContext is cast to AppCompatActivity by most handlers,
 * so it must be one for those paths.
 */
abstract class BaseRelationshipView(val mContext: Context,
                                    val relationshipViewModel: RelationshipPresenter,
                                    val currentUserGender: GenderEnum,
                                    val parentActionListener: ActionStateListener<ProfileCardState>? = null)
    : RelationshipView, IRelationshipEventListener {
    /**
     * Log tag used by showPhoneVerifyGamification; subclasses may override it.
     */
    open fun getTAG(): String = "RVM"

    @Inject
    lateinit var premiumConnectViewManager: PremiumConnectViewManager

    @Inject
    lateinit var profileDao: ProfileDao

    @Inject
    internal lateinit var eventJourney: EventJourney
    /**
     * The state most recently rendered as a scene by go or goCached; shouldAnimate compares the
     * next state against it.
     */
    var lastViewState: MemberConnectState? = null
    /**
     * The state most recently emitted by the presenter, whether or not a scene was built for it;
     * replay re-applies this one.
     */
    var lastReceivedCTAViewState: MemberConnectState? = null
    /**
     * Container whose children are replaced by each Scene; set in onAttachView and checked by
     * start.
     */
    private lateinit var _swappableView: ViewGroup
    /**
     * Scene built by the latest go or goCached call; changeScene enters it.
     */
    private lateinit var mScene: Scene
    /**
     * Single observer slot shared by the recently-joined, premium pitch and premium proposition
     * flows; each flow reassigns it, and its lambda removes the field's current value from the
     * presenter's profile.
     */
    private lateinit var premiumDialogDataObserver: Observer<Profile>
    private lateinit var observerForProfileName: Observer<String>

    /**
     * Keyed by the runtime class of the state passed to goCached, so each state type remembers the
     * finder that last rendered it.
     */
    val cachedScenes = mutableMapOf<KClass<out MemberConnectState>, SceneFinder<out MemberConnectState>>()
    @Inject
    lateinit var evriNorType: EvriNorType

    @Inject
    lateinit var viewContactViewModel: ViewContactViewModel

    /**
     * Bucket B sends ViewContactDetail events to startViewContactWizard2; any other bucket uses
     * the name confirmation flow.
     */
    @Inject
    @field:Named("whatsappCta") lateinit var whatsappCtaExperimemnt: ExperimentBucket

    @Inject
    lateinit var whatsappCtaExperimentTracking: WhatsappCtaExperimentTracking

    /**
     * With bucket B, a profile whose messages are hidden gets a premium pitch instead of the chat
     * screen.
     */
    @Inject
    @field:Named("writeMessage") lateinit var experimentBucketForWriteMessage: ExperimentBucket

    /**
     * Read in showPhoneVerifyGamification; the gamification screen launches only when this config
     * key is enabled.
     */
    @Inject
    lateinit var allowGalraVo: AppSettings

    @Inject
    lateinit var galraVoTracker: GalraVoTracker

    @Inject
    lateinit var snowPlowBatchTracker: SnowPlowBatchTracker

    @Inject
    lateinit var tracker: TrackerManager

    @Inject
    lateinit var freeLayerLauncher: FreeLayerLauncher

    /**
     * Finder used by the most recent go or goCached call.
     */
    var lastSceneFinder: SceneFinder<out MemberConnectState>? = null

    /**
     * Saves the state before delegating, so replay still has it even if onStateChanged skips
     * rendering.
     */
    val stateObserver = Observer<MemberConnectState> {
        lastReceivedCTAViewState = it
        onStateChanged(it)
    }

    /**
     * Injection happens here, before the subclass constructor body runs, so injected fields are
     * usable from subclass initializers.
     */
    init {
        Injector.component().inject(this)
        relationshipViewModel.setEventListener(this)
    }

    abstract fun onStateChanged(state: MemberConnectState?)

    /**
     * find inflates a binding for the state into sceneRoot; findCached may return a reusable
     * binding, and goCached falls back to find when it returns null.
     */
    interface SceneFinder<T : MemberConnectState> {
        fun find(context: Context, viewState: T, sceneRoot: ViewGroup): ViewDataBinding

        fun findCached2(viewState: T): String? = null
        fun findCached(context: Context, viewState: T, sceneRoot: ViewGroup): ViewDataBinding? = null

    }


    /**
     * Default referral built from the current eventJourney; subclasses can override it.
     */
    open fun getPaymentReferralModel(): PaymentReferralModel {
        return PaymentUtils.getPaymentReferralModel(eventJourney)
    }

    /**
     * Override this method if you're managing swappableView manually.
     * Views are swapped inside it through [TransitionManager].
     */
    override fun onAttachView(rootView: ViewGroup) {
        // Must be called before start; without it start throws and every scene change fails on the
        // uninitialized root.
        this._swappableView = rootView
    }

    /**
     * Routes each event type to one handler; events of a type not listed here are ignored.
     */
    override fun onEvent(relationshipEvent: RelationshipEvents) {
        when (relationshipEvent) {
            CancelNotAllowed -> {
                DialogUtils.createSimpleInfoDialog(
                        mContext,
                        "",
                        "You cannot cancel your request currently.",
                        "OK",
                        { dialog, which -> dialog.dismiss() })
                        .show()
            }

            is ViewContactDetail -> {
                // The experiment bucket picks the flow: B shows the newer dialogs built from the
                // DAO profile, others ask for confirmation using the presenter's profile name.
                if (whatsappCtaExperimemnt == ExperimentBucket.B) {
                    startViewContactWizard2(relationshipEvent)
                } else {
                    startViewContactWizard(relationshipEvent)
                }
            }
            is WriteMessage -> {
                getProfileToRedirectToChat(relationshipEvent.profileId)
            }
            is ProposePremium -> showEvriNor(evriNorType, relationshipEvent.premiumIntent.toString())
            is Upgrade -> {
                redirectToUpgradeScreen(relationshipEvent.profileId)
            }
            is GalraVoConnect -> {
                showPhoneVerifyGamification(relationshipEvent.initialConnect)
            }
            is VerifyPhone -> {
                galraVoTracker.track(GalraVoPhoneVerifyPhoneCtaEvent.male_pa_phone_verify_cta_default, eventJourney.journeyName)
                openPhoneActivity(this@BaseRelationshipView.mContext)
            }
            // Unblocking needs no UI of its own; it is forwarded to the presenter as the "unblock"
            // simple action.
            Unblock -> relationshipViewModel.onSimpleAction("unblock")
            is Unhide -> {
                redirectToHideDeleteActivity(relationshipEvent.hidden_status)
            }
            is CallConsultant -> {
                showCallConsultantDialog(relationshipEvent.profileId)
            }

            is PremiumConnect -> startPremiumConnect(relationshipEvent, premiumConnectViewManager)

            is PremiumAccept -> {
                val premiumMessageDialog = getPremiumMessageDialogForAccept(relationshipEvent)
                // Throws ClassCastException when mContext is not an AppCompatActivity; the dialog
                // is added as a fragment tagged "Premium Connect".
                val fm = (mContext as AppCompatActivity).supportFragmentManager
                fm.beginTransaction().add(premiumMessageDialog, "Premium Connect").commit()
            }

            is PremiumRemind -> {
                val premiumMessageDialog = getPremiumMessageDialogForRemind(relationshipEvent)
                val fm = (mContext as AppCompatActivity).supportFragmentManager
                fm.beginTransaction().add(premiumMessageDialog, "Premium Connect").commit()
            }
            is com.zalvara.android.model.relationship.Error -> {
                // Any exception from building or showing the dialog is caught and dropped, so the
                // event then shows nothing.
                try {
                    AlertDialog.Builder(mContext)
                            .setTitle(relationshipEvent.header)
                            .setMessage(relationshipEvent.message)
                            .setPositiveButton("OK", null)
                            .show()
                } catch (e: Exception) {
                }
            }

            is PrimiumAcceptWithCelebration -> {
                redirectToItsAMatchPremium(relationshipEvent)
            }

            is ProposePremium2 -> showPremiumPropositionForRecentlyJoinedProfile(relationshipEvent)

        }
    }

    private fun redirectToItsAMatchPremium(celebration: PrimiumAcceptWithCelebration) {
        // The event is stored on ItsAMatchPremiumActivity's static field before navigation; the
        // navigator itself only receives the input and metadata.
        ItsAMatchPremiumActivity.pendingCelebration = celebration
        ItsAMatchNavigator.show(mContext as AppCompatActivity, ShowPremiumItsAMatch(celebration.input, celebration.metaData))
    }

    private fun showPremiumPropositionForRecentlyJoinedProfile(premium: ProposePremium2) {
        // The observer is kept in the field so the lambda can unregister itself after the first
        // non-null profile, which shows the dialog once per call.
        premiumDialogDataObserver = Observer { profile ->
            run {
                profile?.let {
                    RecentlyJoinedDialog.show(
                            mContext,
                            it.photoDetails.displayPicture?.smallImage,
                            GenderEnum.getEnum(it.basic.gender),
                            RecentlyJoinedFactory.create(mContext, premium.profileId, tracker, snowPlowBatchTracker, eventJourney)
                    )
                    relationshipViewModel.profile.removeObserver(premiumDialogDataObserver)
                }
            }
        }
        // observeForever has no lifecycle owner, so the observer stays registered until a non-null
        // profile arrives and the removal above runs.
        relationshipViewModel.profile.observeForever(premiumDialogDataObserver)
    }

    /**
     * Shows the reminder text, and the user's confirmed message goes back through the event's
     * remindConfirmed callback.
     */
    private fun getPremiumMessageDialogForRemind(remind: PremiumRemind): PremiumMessageDialog {
        val dialog = PremiumMessageDialog()
        dialog.setMessage(remind.message)
        dialog.setListener(object : PremiumMessageDialog.Listener {
            override fun onMessageConfirmed(message: PremiumMessage) {
                remind.callback.remindConfirmed(message)
            }
        })
        return dialog
    }

    /**
     * Same as the remind dialog, but confirmation calls acceptConfirmed.
     */
    private fun getPremiumMessageDialogForAccept(accept: PremiumAccept): PremiumMessageDialog {
        val dialog = PremiumMessageDialog()
        dialog.setMessage(accept.message)
        dialog.setListener(object : PremiumMessageDialog.Listener {
            override fun onMessageConfirmed(message: PremiumMessage) {
                accept.callback.acceptConfirmed(message)
            }
        })
        return dialog
    }

    /**
     * Internal, so code in the same module can build the connect dialog; confirmation calls
     * connectConfirmed on the event's callback.
     */
    internal fun getPremiumMessageDialogForConnect(relationshipEvent: PremiumConnect): PremiumMessageDialog {
        val dialog = PremiumMessageDialog()
        dialog.setMessage(relationshipEvent.message)
        dialog.setListener(object : PremiumMessageDialog.Listener {
            override fun onMessageConfirmed(message: PremiumMessage) {
                relationshipEvent.callback.connectConfirmed(message)
            }
        })
        return dialog
    }

    private fun redirectToHideDeleteActivity(days: String) {
        val intent = Intent(mContext, HideDeleteProfileActivity::class.java)
        val bundle = Bundle()
        // The target activity gets HIDDEN set to true and the event's hidden_status string as
        // DAYS.
        bundle.putBoolean("HIDDEN", true)
        bundle.putString("DAYS", days)
        intent.putExtras(bundle)
        // FLAG_ACTIVITY_NEW_TASK lets startActivity work even when mContext is not an Activity.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        mContext.startActivity(intent)
    }

    /**
     * Public factory for the consultant dialog, used by showCallConsultantDialog once a profile is
     * loaded.
     */
    fun getVipConsultantDialog(miniProfileData: MiniProfileData) = VipConsultantDialog(mContext, miniProfileData)


    private fun showViewContactDialog(detail: ViewContactDetail) {
        val viewContactDialogFragment = ViewContactDialogFragment.newInstance(
                detail.profileId,
                MetaKey(eventJourney, profileId = detail.profileId),
                detail.isExclusiveUser,
                detail.isCurrentPremiumUser
        )

        // The dialog reports whether a request was sent; only true triggers the presenter's
        // autoConnect.
        viewContactDialogFragment.setIsViewedListener { requestSent ->
            if (requestSent) {
                relationshipViewModel.autoConnect()
            }
        }

        viewContactDialogFragment.setVerificationRequestSentEvent {

            // Needs the attached root, since showSnackBar anchors to _swappableView.
            showSnackBar("Verification Request Sent")
        }

        // Cast requires mContext to be an AppCompatActivity.
        viewContactDialogFragment.show((mContext as AppCompatActivity).supportFragmentManager, "View Contact")
    }

    /**
     * The observer is removed once the first non-null name arrives, so the dialog shows once per call.
     */
    private fun startViewContactWizard(detail: ViewContactDetail) {
        // keep the observed instance: every getProfileName() call maps into a new LiveData
        val profileName = getProfileName()
        // Null names (no profile yet, or no display name) are skipped, so the dialog waits for a
        // real name.
        observerForProfileName = object : Observer<String> {
            override fun onChanged(t: String?) {
            t?.let {
                // Removed before the dialog is built, so later profile updates cannot open a
                // second dialog.
                profileName.removeObserver(this)
                DialogUtils.createBinaryDialog(
                        mContext,
                        "",
                        mContext.getString(R.string.named_view_contact_detail_confirmation, it),
                        "Yes",
                        "No",
                        { dialog, which ->
                            showViewContactDialog(detail)
                            // Only the Yes button opens the contact dialog; No leaves the dialog
                            // to close itself without any action.
                            profileName.removeObserver(observerForProfileName)
                        },
                        { dialog, which ->

                        }
                ).show()
            }
            }
        }
        // Registered forever, not tied to a lifecycle; the removal inside onChanged is what ends
        // it.
        profileName.observeForever(observerForProfileName)
    }

    private fun startViewContactWizard2(detail: ViewContactDetail) {
        // Reads the profile from the local DAO, unlike the first wizard, which uses the
        // presenter's profile.
        val profileLiveData = profileDao.getProfileById(detail.profileId)
        val observer = object : Observer<Profile> {
            override fun onChanged(profile: Profile?) {
                if (profile != null) {
                    // Passes this view into the factory along with the event and the loaded
                    // profile; shown once, then the observer removes itself.
                    ViewContactNewDialogs.create(this@BaseRelationshipView, detail, profile).show(
                            (mContext as AppCompatActivity).supportFragmentManager,
                            "View Contact New"
                    )
                    profileLiveData.removeObserver(this)
                }
            }
        }

        // Observed with the activity as lifecycle owner, so the observer is also dropped when the
        // activity is destroyed.
        profileLiveData.observe(mContext as AppCompatActivity, observer)
    }

    /**
     * Each call returns a new mapped LiveData; a null profile or missing basic section maps to
     * null.
     */
    private fun getProfileName(): LiveData<String> = Transformations.map(relationshipViewModel.profile) {
        return@map it?.basic?.displayName
    }

    private fun showEvriNor(type: EvriNorType, premiumIntent: String) {
        // The parent listener gets the first chance; the built-in pitch runs only when there is no
        // parent or the parent returns false.
        if (parentActionListener == null ||
                !parentActionListener.onActionStateReceived(ShowEvriNor(type, premiumIntent))
        ) {
            try {
                // Any exception, including a failed cast of mContext, is printed and the pitch is
                // not shown.
                getProfileAndStartEvriNor(mContext as AppCompatActivity, type, premiumIntent)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }


    }

    private fun showCallConsultantDialog(profileId: String) {
        // Same pattern as the chat redirect: wait for the first non-null profile, act once,
        // unregister.
        val profileLiveData = profileDao.getProfileById(profileId)
        val initializeVipDialog = object : Observer<Profile?> {
            override fun onChanged(profile: Profile?) {
                profile?.let {
                    // The profile is reduced to MiniProfileData before building the consultant
                    // dialog.
                    getVipConsultantDialog(it.toMiniData()).show()
                    profileLiveData.removeObserver(this)
                }
            }
        }
        profileLiveData.observe(mContext as AppCompatActivity, initializeVipDialog)
    }

    private fun showPhoneVerifyGamification(initial_connect: Boolean) {
        // Only the enabled flag shows the screen; any other config value just logs false and
        // returns.
        val shouldShow = allowGalraVo.getConfig(ConfigKey.allowGalraVo) == ConfigFlag.enabled
        Log.d(getTAG(), "showPhoneVerifyGamification: shouldShow $shouldShow")

        if (shouldShow) {
            // initialConnect picks the origin: true gives INITIAL_CONNECT_AT_PROFILE, false gives
            // DEFAULT_CONNECT.
            val origin = if (initial_connect) {
                Origin.INITIAL_CONNECT_AT_PROFILE
            } else {
                Origin.DEFAULT_CONNECT
            }
            PhoneVerifyGamificationFragment.launch(
                    (mContext as AppCompatActivity).supportFragmentManager,
                    origin,
                    eventJourney.journeyName
            )
        }
    }

    private fun getProfileAndStartEvriNor(activity: AppCompatActivity, type: EvriNorType, premiumIntent: String) {
        // Built once per call from the journey, the referral values derived from premiumIntent and
        // the "viewplan" label, then shared by both new pitch dialogs.
        val paymentReferralModel = PaymentUtils.getPaymentReferralModel(
                eventJourney,
                PaymentUtils.getPaymentReferralValues(premiumIntent),
                "viewplan"
        )
        // Records the intent, journey id and viewed profile id, called when a pitch dialog is
        // about to open.
        val whatsappCtaTrack: (profileId: String)->Unit = {
            whatsappCtaExperimentTracking.track(premiumIntent, eventJourney.journeyId, it)
        }
        when(type){
            // Both new pitch types wait for a non-null profile, build the dialog from its name,
            // gender, medium picture and memberlogin, and differ only in dialog class and fragment
            // tag.
            EvriNorType.PREMIUM_PITCH_NEW_1 -> {

                premiumDialogDataObserver = Observer {
                    it?.let {
                        whatsappCtaTrack(it.id)
                        val evriNorDialogFragment = NewEvriNor.newInstance(
                                paymentReferralModel,
                                it.basic.displayName, it.basic.gender,
                                premiumIntent,
                                it.photoDetails.displayPicture?.mediumImage,
                                it.account.memberlogin
                        )
                        activity.supportFragmentManager.beginTransaction()
                                .add(evriNorDialogFragment, "premium_pitch_dialog_2")
                                .commit()
                        // Removes the observer through the field, which here still holds this
                        // observer.
                        relationshipViewModel.profile.removeObserver(premiumDialogDataObserver)
                    }
                }
            }
            EvriNorType.PREMIUM_PITCH_NEW_2 -> {
                premiumDialogDataObserver = Observer {
                    it?.let {
                        whatsappCtaTrack(it.id)
                        val evriNorDialogFragment = NewEvriNor2.newInstance(
                                paymentReferralModel,
                                it.basic.displayName, it.basic.gender,
                                premiumIntent,
                                it.photoDetails.displayPicture?.mediumImage,
                                it.account.memberlogin
                        )

                        activity.supportFragmentManager.beginTransaction().add(evriNorDialogFragment, "premium_pitch_dialog_3").commit()
                        relationshipViewModel.profile.removeObserver(premiumDialogDataObserver)
                    }
                }
            }
            EvriNorType.PREMIUM_PITCH_OLD -> {
                // The old pitch only assigns the observer here; the registration below covers this
                // branch too.
                getProfileAndStartPremiumProposition(premiumIntent)
            }
        }
        // Registers whatever observer the branch above put in the field; it stays until a non-null
        // profile arrives.
        relationshipViewModel.profile.observeForever(premiumDialogDataObserver)
    }

    /**
     * Assigns premiumDialogDataObserver but does not observe it; getProfileAndStartEvriNor
     * registers it right after this returns.
     */
    private fun getProfileAndStartPremiumProposition(premiumIntent: String) {
        // Opens the premium feature dialog for the profile with a referral built the same way as
        // in getProfileAndStartEvriNor, and a close listener that does nothing.
        premiumDialogDataObserver = Observer {
            it?.let {
                PremiumFeatureDialog(mContext as AppCompatActivity, premiumIntent, NoOpDialogCloseListener).apply {
                    setProfile(it)
                    setPaymentReferral(PaymentUtils.getPaymentReferralModel(
                            eventJourney,
                            PaymentUtils.getPaymentReferralValues(premiumIntent),
                            "viewplan"
                    ))
                }.showCallDialog()
                // Unregisters after the first non-null profile, so the dialog shows once.
                relationshipViewModel.profile.removeObserver(premiumDialogDataObserver)
            }
        }
    }

    private fun getProfileToRedirectToChat(profileId: String) {
        // The DAO lookup decides between a chat screen and a premium pitch.
        val liveData = profileDao.getProfileById(profileId)
        val observer = object : Observer<Profile?> {
            override fun onChanged(t: Profile?) {
                t?.let {
                    // A pitch is shown only when both hold: the profile hides messages and the
                    // write-message bucket is B; otherwise the chat opens. Example: isHideMessage
                    // true with bucket A still opens chat.
                    if (it.toMiniData().isHideMessage && experimentBucketForWriteMessage == ExperimentBucket.B) {
                        // Uses the fixed writemessage intent instead of one carried by the event.
                        showEvriNor(evriNorType, PremiumIntent.app_premiumcta_writemessage.toString())
                    } else openPrivateChatScreen(it.toMiniData())
                    liveData.removeObserver(this)
                }
            }
        }
        liveData.observe(mContext as AppCompatActivity, observer)
    }

    /**
     * Builds the chat arguments and sends them to the parent listener; with no parent listener
     * nothing happens.
     */
    fun openPrivateChatScreen(miniProfileData: MiniProfileData) {

        // LinkedHashMap keeps the keys in insertion order.
        val args = LinkedHashMap<String, Any>()
        args["source"] = AppConstants.PARENT_SOURCE.PROFILE_DATA.ordinal
        // Nullable fields become empty strings through orEmpty, so these keys are always present.
        args["memberlogin"] = miniProfileData.memberlogin.orEmpty()

        // Only the image path is left out entirely when null instead of being sent as an empty
        // string.
        miniProfileData.image_path?.let {
            args["ImagePathForChat"] = it
        }

        args["LastOnlineStatus"] = miniProfileData.lastonlinestatus.orEmpty()

        args["ImageStatusForChat"] = miniProfileData.photograph_status.orEmpty()

        args["ChatStatus"] = miniProfileData.chat_status.orEmpty()

        args["display_name"] = miniProfileData.display_name.orEmpty()

        parentActionListener?.onActionStateReceived(ShowChatEvent(
                args
        ))
    }

    /**
     * Opens the plans screen with the journey source, the target profile id and a referral model
     * built from the current journey.
     */
    private fun redirectToUpgradeScreen(profileId: String) {
        val intent = Intent(mContext, PaymentPlansActivity::class.java)
        intent.putExtra("source", eventJourney.source)
        intent.putExtra("profile_id", profileId)
        intent.putExtra("payment_referral", PaymentUtils.getPaymentReferralModel(eventJourney))
        mContext.startActivity(intent)
    }

    private fun openPhoneActivity(context: Context) {
        val intent = Intent(context, NewNumberVerificationActivity::class.java)
        intent.putExtra("number_verification_reg_type", 1006)
        // Safe cast: when the context is not an AppCompatActivity, nothing is started.
        val activity: ComponentActivity? = (context as? AppCompatActivity)
        // Started for a result, so the outcome arrives in the activity's result callback under
        // request code 257.
        activity?.startActivityForResult(intent, 257)
    }

    /**
     * Requires onAttachView first; then subscribes stateObserver to the presenter's state with no
     * lifecycle owner, so stop must be called to unsubscribe.
     */
    open fun start() {
        if (!this::_swappableView.isInitialized) {
            throw Exception("Swappable View Not Specified")
        }
        subscription().observeForever(stateObserver)
    }

    /**
     * Stops any running animation before unsubscribing; subclasses that override stopAnimation get
     * that hook first.
     */
    open fun stop() {
        stopAnimation()
        subscription().removeObserver(stateObserver)
    }

    /**
     * All state subscriptions go through this, so start and stop always use the same LiveData.
     */
    private fun subscription(): LiveData<MemberConnectState> = relationshipViewModel.state

    /**
     * Hook used by replay; the base version ignores the state, so replay has an effect only in
     * subclasses that override it.
     */
    open fun setState(ctaViewState: MemberConnectState) {
        // noop
    }

    open fun stopAnimation() {
        // noop
    }

    protected fun isMale(): Boolean = currentUserGender == GenderEnum.MALE
    /**
     * JvmName avoids a JVM signature clash between this property's getter and the isMale()
     * function.
     */
    protected val isMale: Boolean @JvmName("isMaleViewer") get() = isMale()


    private fun shouldAnimate(viewState: MemberConnectState): Boolean {
        // Animates only when the new state is for the same profile and differs from the last one.
        // Example: lastViewState for profile "A" and a changed state for "A" animates; a state for
        // "B" swaps instantly. With no earlier state, null is compared with the new id, so a first
        // scene with a non-null id enters without a transition.
        return lastViewState?.profileId == viewState.profileId && lastViewState != viewState
    }

    private fun createScene(binding: ViewDataBinding): Scene {
        // The binding's root becomes the scene's content inside the attached container.
        return Scene(_swappableView, binding.root)
    }

    /**
     * ChangeBounds and Fade run at the same time; view_background is excluded from the fade so it
     * is not faded in or out.
     */
    open fun getTransitionForScene(): TransitionSet {
        return TransitionSet().addTransition(ChangeBounds()).addTransition(
                Fade().apply {
                    this.excludeTarget(R.id.view_background, true)
                }
        ).setOrdering(TransitionSet.ORDERING_TOGETHER)
    }

    /**
     * With animation, TransitionManager.go runs the transition into mScene; without it, enter
     * replaces the container's children at once.
     */
    private fun changeScene(withAnimation: Boolean) {
        if (withAnimation) {
            TransitionManager.go(mScene, getTransitionForScene())
        } else {
            mScene.enter()
        }
    }

    protected fun <T : MemberConnectState> T.go(sceneFinder: SceneFinder<T>) {
        lastSceneFinder = sceneFinder
        // The finder inflates into _swappableView, so onAttachView must have run.
        mScene = createScene(sceneFinder.find(mContext, this, _swappableView))
        // shouldAnimate runs before lastViewState is updated on the next line, so it compares
        // against the previous state; swapping the two would always compare a state to itself and
        // never animate.
        changeScene(shouldAnimate(this))
        lastViewState = this
    }

    /**
     * The extension form above compiles to the same JVM signature as this function, so this one
     * needs a different JVM name.
     */
    @JvmName("goWithFinder")
    protected fun <T : MemberConnectState> go(state: T, sceneFinder: SceneFinder<T>) = state.go(sceneFinder)

    protected fun <T : MemberConnectState> T.goCached(sceneFinder: SceneFinder<out MemberConnectState>) {
        lastSceneFinder = sceneFinder
        // The cast is unchecked: the caller must pass a finder built for this state's type, or the
        // mismatch surfaces inside the finder.
        var binding = (sceneFinder as SceneFinder<T>).findCached(mContext, this, _swappableView)
        if (binding == null) {
            binding = sceneFinder.find(mContext, this, _swappableView)
        }
        mScene = createScene(binding)
        changeScene(shouldAnimate(this))
        // Stores the finder under the state's runtime class after the scene has changed.
        cachedScenes[this::class] = sceneFinder
        lastViewState = this
    }

    fun setActionResponseListener(
            shouldLaunchFree2FreeLayer: Boolean = false,
            actionResponse: (resource: Resource<ActionResponse>) -> Unit
    ) {
        // The caller's callback runs first for each resource; FreeLayerHelper.launch runs after it
        // only when shouldLaunchFree2FreeLayer is false.
        relationshipViewModel.setActionResponseListener {
            actionResponse(it)
            if (!shouldLaunchFree2FreeLayer)
                FreeLayerHelper.launch(this, freeLayerLauncher, it, eventJourney)
        }

    }

    /**
     * Passes the callback straight to the presenter, which decides when actions are dispatched.
     */
    fun setActionDispatchListener(actionDispatch: (ACTIONS) -> Unit) {
        relationshipViewModel.setActionListener(actionDispatch)
    }

    /**
     * Forwarded unchanged; the presenter decides which confirmations are skipped.
     */
    fun skipConfirmation(skip: Boolean) {
        relationshipViewModel.setSkipConfirmations(skip)
    }

    fun initEventJourney(eventJourney: EventJourney) {
        // Replaces the injected journey here and in the presenter, so later referrals, tracking
        // and dialogs use it; call before events are handled so both sides agree.
        this.eventJourney = eventJourney
        relationshipViewModel.setEventJourney(eventJourney)

    }

    /**
     * Adds the transitions in array order to a new set with default ordering.
     */
    protected fun <T : Transition> Array<T>.toTransitionSet(): TransitionSet {
        val set = TransitionSet()
        for (transition in this) {
            set.addTransition(transition)
        }
        return set
    }

    /**
     * Wraps a single transition so it can be used wherever a TransitionSet is expected.
     */
    protected fun <T : Transition> T.toTransitionSet(): TransitionSet {
        val set = TransitionSet()
        set.addTransition(this)
        return set
    }

    fun replay() {
        // Nothing happens when the presenter has not emitted a state yet.
        lastReceivedCTAViewState?.let {
            setState(it)

        }
    }

    fun isLastStateInitialized(): Boolean {
        // True once go or goCached has rendered at least one scene.
        return lastViewState != null
    }

    internal fun showSnackBar(message: String) {
        // Anchored to the attached container; calling it before onAttachView fails on the
        // uninitialized property.
        Snackbar.make(_swappableView, message, Snackbar.LENGTH_SHORT).show()
    }

    /**
     * Stateless listener passed to PremiumFeatureDialog when nothing needs to happen on close.
     */
    object NoOpDialogCloseListener: OnDialogCloseListener {
        override fun onDialogClose() {
            // do nothing
        }
    }

}
