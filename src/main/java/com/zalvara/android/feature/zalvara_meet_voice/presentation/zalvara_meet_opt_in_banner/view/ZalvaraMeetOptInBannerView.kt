/*
 * Renders an MVI TrackableView state as one of three banner layouts (voice/activate, permission,
 * gender), inflated into binding.container. Only one layout is shown at a time. Before rendering,
 * the caller should call bindActions, which supplies the parent actions, banner actions,
 * permission helper and close-button choice that the click listeners use. Taps on the banner go to
 * the MeetOptInCallbacks handlers and then to the bound actions. Permission results come back
 * through PermissionCallback: a grant initializes the meet manager and records the grant. Every
 * visibility change fades when the view is attached to a parent.
 */
package com.zalvara.android.feature.zalvara_meet_voice.presentation.zalvara_meet_opt_in_banner.view

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.transition.Fade
import androidx.transition.TransitionManager
import com.zalvara.android.data.preference.AppPreferenceHelper
import com.zalvara.android.data.preference.getGender
import com.zalvara.android.ui.chat.meet.IZalvaraMeetManager
import com.zalvara.android.ui.chat.meet.MeetPermissionState
import com.zalvara.android.ui.chat.meet.receivers.CallType
import com.shaaditech.helpers.view.BaseFrameLayout
import com.telishaadi.android.R
import databinding.ActivateBannerBinding
import databinding.GenderBannerBinding
import databinding.PermissionBannerBinding
import databinding.ShaadiMeetOptInBannerBinding
import app.chat.di.Injector
import javax.inject.Inject
import meetactions.ParentActions
import meetcallbacks.MeetOptInCallbacks
import meetpermission.MeetPermissionRequester
import app.voip.tracking.MeetVOIPTracker
import mvi.MviView
import optinbanner.BannerActions
import optinbanner.BannerEvent
import optinbanner.TrackableView
import permission.PermissionHelper

class ZalvaraMeetOptInBannerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : BaseFrameLayout<ShaadiMeetOptInBannerBinding>(context, attrs, defStyleAttr),
    MviView<TrackableView, BannerEvent>,
    PermissionHelper.PermissionCallback,
    MeetOptInCallbacks {

    /**
     * These fields are set by bindActions and used with ?., so clicks made before binding, or
     * after clearActions, skip these targets.
     */
    private var bannerActions: BannerActions? = null
    private var parentActions: ParentActions? = null
    private var permissionHelper: PermissionHelper? = null

    @Inject
    lateinit var zalvaraMeetManager: IZalvaraMeetManager

    @Inject
    lateinit var meetPermissionState: MeetPermissionState

    @Inject
    lateinit var appPreferenceHelper: AppPreferenceHelper

    @Inject
    lateinit var meetTrackerVOIP: MeetVOIPTracker
    /**
     * This value is read only when a banner is inflated, so it must be bound before render. A
     * false value hides the close icon and flattens the card by setting its elevation and radius
     * to 0.
     */
    private var showCloseButton: Boolean = true
    private val tag = ZalvaraMeetOptInBannerView::class.java.simpleName

    init {
        injectDependencies()
        // At construction there is no parent yet, so the overridden setVisibility applies GONE at
        // once, with no fade.
        visibility = GONE
    }

    override fun getLayoutId(): Int {
        return R.layout.view_zalvara_meet_opt_in_banner
    }

    override fun getTAG(): String {
        return tag
    }

    fun bindActions(
        parentActions: ParentActions,
        actions: BannerActions,
        permissionHelper: PermissionHelper,
        showCloseButton: Boolean = true
    ) {
        this.showCloseButton = showCloseButton
        this.bannerActions = actions
        this.parentActions = parentActions
        this.permissionHelper = permissionHelper
    }

    /**
     * parentActions and showCloseButton stay as they were, so the settings and launch-banner calls
     * still reach the parent.
     */
    fun clearActions() {
        bannerActions = null
        permissionHelper = null
    }

    private fun injectDependencies() {
        Injector.instance.inject(this)
    }

    /**
     * The mapping is as follows. PermissionRequired shows the permission banner, and Activated
     * shows the voice banner. SettingsRequired shows the voice banner for Voice calls and the
     * gender banner for any other call type. Hidden hides the view.
     */
    override fun render(state: TrackableView) {
        Log.e(getTAG(), "render: $state")

        when (state) {
            is TrackableView.PermissionRequired -> {
                showPermissionBanner(state.callType)
            }

            TrackableView.Activated -> {
                showVoiceBanner(state)
            }

            is TrackableView.SettingsRequired -> {
                if (state.callType == CallType.Voice) {
                    showVoiceBanner(state)
                } else {
                    showGenderBanner(state)
                }
            }

            TrackableView.Hidden -> {
                // Any transition still running on the parent is ended before the posted hideBanner
                // starts its own fade.
                TransitionManager.endTransitions((this.parent as ViewGroup))
                post {
                    hideBanner()
                }
            }
        }
    }

    private fun showVoiceBanner(state: TrackableView) {
        visibility = VISIBLE
        // The container is cleared first, so each render leaves exactly one banner child.
        binding.container.removeAllViews()
        val voiceBinding = ActivateBannerBinding.inflate(
            LayoutInflater.from(context),
            binding.container,
            true
        )
        // Only the Activated state marks the launch banner as shown here. The permission banner
        // marks it when Allow is tapped.
        if(state is TrackableView.Activated) {
            parentActions?.setHasShownLaunchBanner()
        }

        voiceBinding.ivCloseDialog.visibility = if(showCloseButton) VISIBLE else GONE
        if(!showCloseButton) {
            voiceBinding.cardView.elevation = 0.0f
            voiceBinding.cardView.radius = 0.0f
        }

        voiceBinding.ivCloseDialog.setOnClickListener {
            // The close tap passes whether this banner came from the Activated state, and then
            // notifies that the banner was dismissed.
            handleCallRequest(this, CallType.Voice, state is TrackableView.Activated)
            notifyBannerDismissed()
        }

        // The button acts only for SettingsRequired. For Activated, the group holding it is set to
        // GONE below.
        voiceBinding.settingsButton.setOnClickListener {
            if (state is TrackableView.SettingsRequired) {
                handleSettingsRequest(this, state.callType)
                parentActions?.openSettingsBottomSheet(state.callType)
            }
        }

        voiceBinding.groupActivate.visibility =
            if (state is TrackableView.SettingsRequired) VISIBLE else GONE
    }

    private fun showPermissionBanner(callType: CallType) {
        visibility = VISIBLE
        binding.container.removeAllViews()
        val permissionBinding = PermissionBannerBinding.inflate(
            LayoutInflater.from(context),
            binding.container,
            true
        )
        permissionBinding.ivCancel.visibility = if(!showCloseButton) GONE else VISIBLE
        if(!showCloseButton) {
            permissionBinding.cardView.elevation = 0.0f
            permissionBinding.cardView.radius = 0.0f
        }

        permissionBinding.callType = callType
        permissionBinding.allowButton.setOnClickListener {
            handleAllowRequest(this, callType)
            parentActions?.setHasShownLaunchBanner()
            // Without a helper, for example after clearActions, tapping Allow still reports the
            // tap and sets the launch flag, but no permission is requested.
            permissionHelper?.let {
                MeetPermissionRequester.request(
                    it,
                    this@ZalvaraMeetOptInBannerView,
                    callType
                )
            }
        }
        permissionBinding.ivCancel.setOnClickListener {
            handleDeclineRequest(this, callType)
            notifyBannerDismissed()
        }
    }

    private fun showGenderBanner(state: TrackableView.SettingsRequired) {
        visibility = VISIBLE
        binding.container.removeAllViews()
        val genderBinding = GenderBannerBinding.inflate(
            LayoutInflater.from(context),
            binding.container,
            true
        )

        genderBinding.ivCloseDialog.visibility = if(!showCloseButton) GONE else VISIBLE
        if(!showCloseButton) {
            genderBinding.cardView.elevation = 0.0f
            genderBinding.cardView.radius = 0.0f
        }

        // The gender from preferences is bound into the layout, which reads it as a data-binding
        // variable.
        genderBinding.gender = appPreferenceHelper.getGender()
        genderBinding.ivCloseDialog.setOnClickListener {
            handleCallRequest(this, state.callType, false)
            notifyBannerDismissed()
        }

        genderBinding.settingsButton.setOnClickListener {
            handleSettingsRequest(this, state.callType)
            parentActions?.openSettingsBottomSheet(state.callType)
        }
    }

    private fun notifyBannerDismissed() {
        bannerActions?.onBannerDismissed()
    }

    /**
     * Each change, including those from the show methods and hideBanner, starts a 300 ms fade on
     * the parent when one exists.
     */
    override fun setVisibility(visibility: Int) {
        parent?.let {
            val transition = Fade().setDuration(300)
            TransitionManager.beginDelayedTransition(
                it as ViewGroup,
                transition
            )
        }
        super.setVisibility(visibility)
    }

    private fun hideBanner() {
        visibility = GONE
    }

    /**
     * The grant path does three things in order: it initializes the manager, dismisses the banner,
     * and then records the granted state.
     */
    override fun onPermissionGranted(requestCode: Int) {
        zalvaraMeetManager.initialize()
        notifyBannerDismissed()
        meetPermissionState.setPermissionGranted(true)
    }

    /**
     * Repeated rejection only dismisses the banner and leaves meetPermissionState unchanged.
     */
    override fun onPermissionRejectedManyTimes(
        rejectedPerms: MutableList<String>,
        requestCode: Int
    ) {
        bannerActions?.onBannerDismissed()
    }

    override fun onEvent(event: BannerEvent) {

    }


}
