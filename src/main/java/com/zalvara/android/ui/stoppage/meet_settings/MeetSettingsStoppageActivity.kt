/*
 * Shows a video-call settings screen and then asks for the call permissions. onCreate injects
 * dependencies and observes the viewmodel's settings; the first non-null settings start a
 * collection of the settings config, which builds radio buttons and transitions into the settings
 * scene. Radio clicks keep one button checked and push a copied setting to the viewmodel. Continue
 * shows a warning sheet or the permission step depending on the chosen value. A grant fades in a
 * completion scene and finishes shortly after, while repeated rejection finishes at once; most
 * exits record a CTA event under "meet_stoppage_old_users".
 */
package com.zalvara.android.ui.stoppage.meet_settings

import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.RadioButton
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.transition.Fade
import androidx.transition.Scene
import androidx.transition.Transition
import androidx.transition.TransitionListenerAdapter
import androidx.transition.TransitionManager
import androidx.transition.TransitionSet
import com.zalvara.android.data.preference.AppPreferenceHelper
import com.zalvara.android.ui.chat.meet.MeetPermissionState
import com.zalvara.android.ui.chat.meet.model.VideoSettings
import com.zalvara.android.ui.chat.meet.ui.settings.MeetSettingsSetup
import com.zalvara.android.ui.chat.meet.ui.settings.MeetSettingsViewmodel
import com.zalvara.android.ui.chat.meet.ui.settings.VideoSettingsUI
import com.zalvara.android.ui.chat.meet.ui.views.MeetPreferencesDialogOptionsMarginHandler
import com.zalvara.android.ui.chat.meet.utils.ZalvaraMeetPermissionHandler
import com.zalvara.android.ui.matches.revamp.BaseActivity
import com.zalvara.android.utils.doOnApplyWindowInsets
import com.telishaadi.android.R
import app.chat.di.Injector
import javax.inject.Inject
import tracking.CtaTracking
import app.meet.MeetTracker
import app.ui.activity.finishWithSlideAnimation
import insets.InsetPaddingHelper
import permission.PermissionHelper
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import databinding.MeetSettingsBinding
import databinding.PermissionLayoutBinding
import databinding.RootBinding

class MeetSettingsStoppageActivity : BaseActivity(), MeetSettingsSetup, View.OnClickListener,
    PermissionHelper.PermissionCallback {
    /**
     * Container layout; createScene uses its root as the scene root, so each transition replaces
     * the content shown inside it.
     */
    lateinit var rootBinding: RootBinding
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory
    @Inject
    lateinit var meetPermissionState: MeetPermissionState
    @Inject
    lateinit var zalvaraMeetTracker: MeetTracker
    @Inject
    lateinit var appPreferenceHelper: AppPreferenceHelper
    @Inject
    lateinit var ctaTracking: CtaTracking
    /**
     * Stays null until the first settings emission that carries video settings, then holds the
     * user's current choice.
     */
    private var videoSettings: VideoSettings? = null

    /**
     * The permission layout shown after a grant; its close button finishes the activity.
     */
    private fun inflatePermissionBinding() =
        PermissionLayoutBinding.inflate(layoutInflater, rootBinding.root as ViewGroup, false).apply {
            closeButton.setOnClickListener { onCloseClick(it) }
        }

    private fun onCloseClick(v: View) {
        finishWithSlideAnimation()
    }

    private fun onContinueClick(v: View) {
        handleSave()
    }

    private fun onDismissOnboardingClick(v: View) {
        ctaTracking.trackDialogBottomSheetSystemPopUpReportInternalCTAEvent(
            "meet_stoppage_old_users",
            "onboarding_dismiss"
        )
        finishWithSlideAnimation()
    }

    private fun onSettingsUpdated(binding: MeetSettingsBinding, videoSettingsUI: VideoSettingsUI) {
        videoSettings = videoSettings ?: videoSettingsUI.videoSettings?.let { videoSetting ->
            observeVideoSettingsConfig(binding, videoSetting)
            videoSetting
        } ?: throw IllegalArgumentException("Video Settings should not be null")
        videoSettings = videoSettingsUI.videoSettings
    }

    /**
     * Each config emission with a non-null setting list calls setUpSettings with this activity
     * passed twice and then moves to the settings scene. The collection runs in lifecycleScope, so
     * it stops when the activity is destroyed.
     */
    private fun observeVideoSettingsConfig(binding: MeetSettingsBinding, videoSetting: VideoSettings) {
        viewModel.videoSettingsConfigFlow.onEach {
            it?.setting?.let { settings ->
                setUpSettings(
                    settings,
                    binding.radioButtonContainer,
                    videoSetting,
                    radioButtons,
                    this@MeetSettingsStoppageActivity,
                    this@MeetSettingsStoppageActivity,
                    MeetPreferencesDialogOptionsMarginHandler()
                )
                beginTransition(binding.createScene())
            }
        }.launchIn(lifecycleScope)
    }

    /**
     * The warning sheet opens when the config entry whose value equals the chosen setting has
     * showWarning true, or when the setting is "none". With no config loaded, find yields null, so
     * only the "none" check can select the sheet.
     */
    private fun handleSave() {
        if (viewModel.videoSettingsConfig?.setting?.find {
            it.value == videoSettings?.setting
            }?.showWarning == true || videoSettings?.setting == "none"
        ) {
            showConfirmationSheet()
        } else {
            showPermissionLayer()
        }
    }

    private fun showConfirmationSheet() {
        ctaTracking.trackDialogBottomSheetSystemPopUpReportInternalCTAEvent(
            "meet_stoppage_old_users",
            "present_warning"
        )
        // These callbacks only record events. The sheet itself dismisses on cancel, leaving the
        // user here, and finishes this activity on confirm.
        ConfirmationBottomSheet().apply {
            closeCallback = {
                ctaTracking.trackDialogBottomSheetSystemPopUpReportInternalCTAEvent(
                    "meet_stoppage_old_users",
                    "close_no_one_warning_clicked"
                )
            }
            confirmCallback = {
                ctaTracking.trackDialogBottomSheetSystemPopUpReportInternalCTAEvent(
                    "meet_stoppage_old_users",
                    "confirm_no_one_warning_clicked"
                )
            }
            cancelCallback = {
                ctaTracking.trackDialogBottomSheetSystemPopUpReportInternalCTAEvent(
                    "meet_stoppage_old_users",
                    "cancel_no_one_warning_clicked"
                )
            }
        }.let {
            // commitAllowingStateLoss avoids an exception if the state was already saved, at the
            // cost of possibly losing the sheet.
            supportFragmentManager.beginTransaction().add(it, "Confirmation BottomSheet").commitAllowingStateLoss()
        }
    }

    private fun askForPermission() {
        ZalvaraMeetPermissionHandler.requestSdkPermissions(permissionHelper = permissionHelper, permissionCallback = this)
    }

    /**
     * Inside apply, this is the sheet. "present_permission" is recorded even when the sheet is
     * skipped.
     */
    private fun showPermissionLayer() {
        PermissionBottomSheet().apply {
            // The sheet is dismissed before the system request so the dialog does not sit behind
            // it.
            permissionClickCallback = {
                ctaTracking.trackDialogBottomSheetSystemPopUpReportInternalCTAEvent(
                    "meet_stoppage_old_users",
                    "permission_click"
                )
                dismissAllowingStateLoss()
                askForPermission()
            }
            closeCallback = {
                ctaTracking.trackDialogBottomSheetSystemPopUpReportInternalCTAEvent(
                    "meet_stoppage_old_users",
                    "close_permission"
                )
            }

            ctaTracking.trackDialogBottomSheetSystemPopUpReportInternalCTAEvent(
                "meet_stoppage_old_users",
                "present_permission"
            )
            // Once the permission step has been handled, the sheet is skipped and the system
            // request is made directly.
            if (meetPermissionState.meetPermissionHandled.value != true) {
                supportFragmentManager.beginTransaction().add(this, "Permission BottomSheet").commitAllowingStateLoss()
            } else {
                askForPermission()
            }
        }
    }

    /**
     * Builds a Scene that places this binding's root inside the activity's container, so
     * TransitionManager.go swaps it in.
     */
    private fun ViewDataBinding.createScene() = Scene(rootBinding.root as ViewGroup, root)

    fun beginTransition(scene: Scene, transition: Transition? = null) {
        TransitionManager.go(scene, transition)
    }

    override fun onBackPressed() {
        ctaTracking.trackDialogBottomSheetSystemPopUpReportInternalCTAEvent(
            "meet_stoppage_old_users",
            "onboarding_dismiss"
        )
        finishWithSlideAnimation()
    }

    /**
     * Lazy and scoped to this activity; viewModelFactory must be injected before the first access.
     */
    val viewModel: MeetSettingsViewmodel by lazy {
        ViewModelProvider(this, viewModelFactory).get(MeetSettingsViewmodel::class.java)
    }

    /**
     * Unchecks every listed radio button except the clicked one, then copies the settings with the
     * clicked view's tag as the new setting. If nothing is stored yet, videoSettings stays null
     * and that null is passed to the viewmodel.
     */
    override fun onClick(v: View) {
        radioButtons.forEach {
            if (it.id != v.id) it.isChecked = false
        }
        videoSettings = videoSettings?.let { video ->
            video.copy(setting = v.tag.toString())
        }
        videoSettings.let { viewModel.updateVideoSetting(it) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Injector.getInjector().inject(this)
        rootBinding = DataBindingUtil.setContentView(this, R.layout.layout_meet_setttings_stoppage)
        // Pads the root by the top system inset so content clears the status bar.
        rootBinding.root.doOnApplyWindowInsets { view, windowInsetsCompat, _ ->
            InsetPaddingHelper.applyInsets(view, windowInsetsCompat.systemWindowInsetTop)
        }
        // Inflated but not attached here; it appears only when the first config emission
        // transitions to its scene.
        val binding = MeetSettingsBinding.inflate(layoutInflater, rootBinding.root as ViewGroup, false).apply {
            setLoggerMemberName(appPreferenceHelper.getLoggerDisplayName())
            continueButton.setOnClickListener { onContinueClick(it) }
            dismissOnboardingButton.setOnClickListener { onDismissOnboardingClick(it) }
        }
        viewModel.meetSettingsLiveData.observe(this) {
            onSettingsUpdated(binding, it)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Because permissionHelper is lazy, accessing it here creates it if it was never used.
        permissionHelper.clear()
    }

    val permissionHelper: PermissionHelper by lazy {
        PermissionHelper(this)
    }

    /**
     * Fades tv_all_set in at once and tv_description after 200 ms, each over 800 ms with a linear
     * interpolator. When the description fade ends, a coroutine waits 1000 ms and finishes, so the
     * screen closes about 200 + 800 + 1000 = 2000 ms after the transition starts.
     */
    override fun onPermissionGranted(requestCode: Int) {
        meetPermissionState.setPermissionGranted(true)
        val binding = inflatePermissionBinding()
        val transitions = TransitionSet().apply {
            addTransition(Fade(Fade.IN).apply {
                addTarget(R.id.tv_all_set)
            })
            addTransition(Fade(Fade.IN).apply {
                addTarget(R.id.tv_description)
                setStartDelay(200)
                addListener(object : TransitionListenerAdapter() {
                    override fun onTransitionEnd(transition: Transition) {
                        lifecycleScope.launch {
                            delay(1000)
                            finishWithSlideAnimation()
                        }
                    }
                })
            })
            setDuration(800)
            interpolator = LinearInterpolator()
        }
        beginTransition(binding.createScene(), transitions)
    }

    /**
     * Records the denied permissions and leaves without showing the completion scene.
     */
    override fun onPermissionRejectedManyTimes(rejectedPerms: List<String>, requestCode: Int) {
        zalvaraMeetTracker.trackDeniedPermissions(rejectedPerms)
        finishWithSlideAnimation()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // Results are forwarded only on API 23 and above, where runtime permission requests exist.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    /**
     * Passed to setUpSettings and walked by onClick to keep a single option checked.
     */
    val radioButtons: MutableList<RadioButton> = mutableListOf()

    companion object
}
