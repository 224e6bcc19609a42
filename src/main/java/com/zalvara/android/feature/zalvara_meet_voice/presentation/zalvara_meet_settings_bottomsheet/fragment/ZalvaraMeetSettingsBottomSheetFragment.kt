/*
 * Shows a bottom sheet of call settings for a voice or video call and holds the call back until
 * permissions are granted. The call type arrives in the arguments set by newInstance. onCreate
 * injects dependencies, and onViewCreated binds an MviStore so that render gets each new state and
 * builds radio buttons from its config. Tapping a button unchecks the others and sends the
 * matching setting value to the view model. Proceed either dismisses at once when permission is
 * already held or requests call permissions, and the permission callbacks then dismiss the sheet.
 */
package com.zalvara.android.feature.zalvara_meet_voice.presentation.zalvara_meet_settings_bottomsheet.fragment

import android.content.DialogInterface
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.RadioButton
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import com.zalvara.android.ui.chat.meet.IZalvaraMeetManager
import com.zalvara.android.ui.chat.meet.MeetPermissionState
import com.zalvara.android.ui.chat.meet.model.VideoSettingsConfig
import com.zalvara.android.ui.chat.meet.receivers.CallType
import com.zalvara.android.ui.chat.meet.ui.settings.MeetSettingsSetup
import com.zalvara.android.ui.chat.meet.ui.views.VOIPPreferencesDialogOptionsMarginHandler
import com.shaaditech.helpers.fragment.BaseBottomSheetDialogFragment
import com.telishaadi.android.R
import databinding.FragmentShaadiMeetSettingsBottomsheetBinding
import app.chat.di.Injector
import javax.inject.Inject
import lorrevio.LorreVioListener
import callpermission.requestCallPermissions
import meetsettings.ContactDetailsState
import meetsettings.ContactStringConstants
import meetsettings.ZalvaraMeetSettingsViewModel
import mvi.MviView
import mvistore.MviStore
import permission.PermissionHelper
import app.voip.tracking.MeetVOIPTracker

class ZalvaraMeetSettingsBottomSheetFragment : BaseBottomSheetDialogFragment<FragmentShaadiMeetSettingsBottomsheetBinding>(),
		MviView<ContactStringConstants, ContactDetailsState>, MeetSettingsSetup, PermissionHelper.PermissionCallback,
	LorreVioListener {

	@Inject
	lateinit var zalvaraMeetManager: IZalvaraMeetManager

	@Inject
	lateinit var meetPermissionState: MeetPermissionState

	@Inject
	lateinit var meetTrackerVOIP: MeetVOIPTracker

	@Inject
	lateinit var viewModelFactory: ViewModelProvider.Factory
	/**
	 * setUpSettings fills this list in render. A clicked button's index here picks the entry of
	 * config.setting that is sent to the view model.
	 */
	private val radioButtons: MutableList<RadioButton> = mutableListOf()
	/**
	 * confirmAndDismiss and both permission-result handlers call this with false, while the close
	 * button dismisses without calling it.
	 */
	var onResultCallback: (isPermissionDismissed: Boolean) -> Unit = {}
	private val permissionHelper by lazy { PermissionHelper(this) }
	override fun getLayoutId(): Int = R.layout.fragment_zalvara_meet_settings_bottomsheet
	private val viewModel by viewModels<ZalvaraMeetSettingsViewModel>(factoryProducer = {
		viewModelFactory
	})

	/**
	 * This is null when the "call_type" argument is missing, for example when newInstance was not
	 * used. Most actions here then do nothing, and onViewCreated falls back to Voice.
	 */
	private val callType by lazy {
		arguments?.getParcelable<CallType>("call_type")
	}

	companion object {
		fun newInstance(callType: CallType): ZalvaraMeetSettingsBottomSheetFragment {
			return ZalvaraMeetSettingsBottomSheetFragment().also {
				it.arguments = bundleOf("call_type" to callType)
			}
		}
	}

	/**
	 * Any pending view model request is cancelled before permissions are requested. Nothing
	 * happens without a call type.
	 */
	private fun startCallWithPermission() {
		callType?.let { type ->
			cancelPendingRequest()
			requestCallPermissions(permissionHelper, this, type)
		}
	}


	private fun injectDependencies() =
			Injector.getInjector().inject(this)

	private fun observeViewModel() {
		// Binding to viewLifecycleOwner ties state delivery to the view's lifetime, so this must
		// run after the view exists.
		val component = MviStore(this, viewModel)
		component.bind(viewLifecycleOwner)
	}

	/**
	 * Here the callback gets false, as in both permission-result paths.
	 */
	private fun confirmAndDismiss() {
		callType?.let {
			dismissAllowingStateLoss()
			onResultCallback(false)
		}
	}

	fun cancelPendingRequest() {
		viewModel.cancelPendingRequest()
	}

	private fun fetchSettings() {
		callType?.let { viewModel.fetchSettings(it) }
	}

	private fun applySettingSelection(view: View, config: VideoSettingsConfig) {
		// A view missing from radioButtons gives -1, and getOrNull then yields null, so no update
		// is sent. For example, the third button gives index 2, which sends
		// config.setting[2].value.
		val index = radioButtons.indexOf(view)
		config.setting?.getOrNull(index)?.value?.let {
			viewModel.updateSetting(it, callType)
		}
	}

	override fun render(state: ContactStringConstants) {
        val videoSettingsConfig = state.videoSettingsConfig
        val videoSettings = state.videoSettings
        // Rendering waits until both the config and the current settings are present.
        if (videoSettingsConfig == null || videoSettings == null) return
        // Each complete state fetches settings for the current call type before the UI is drawn.
        fetchSettings()
        val binding = getBinding()

		binding.setUiState(state.uiState)

        // Only one option can stay checked at a time
        val onClickListener = View.OnClickListener { view ->
            radioButtons.forEach { radioButton ->
                when (radioButton.id) {
                    view.id -> radioButton
                    else -> radioButton.isChecked = false
                }
            }

            applySettingSelection(view, videoSettingsConfig)

        }
        // The options go into radioButtonContainer with the shared listener. This step is skipped
        // when the config has no setting list.
        videoSettingsConfig.setting?.let { settingList ->
            setUpSettings(
                settingList,
                binding.radioButtonContainer,
                videoSettings,
                radioButtons,
                requireContext(),
                onClickListener,
                VOIPPreferencesDialogOptionsMarginHandler()
            )
        }

	}

	override fun onEvent(event: ContactDetailsState) {

	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		injectDependencies()
		// The style is set here in onCreate, before the dialog is built.
		setStyle(STYLE_NO_TITLE, R.style.ConnectBottomSheetTheme)
	}

	override fun onDismiss(dialog: DialogInterface) {
		super.onDismiss(dialog)
		// The permission helper is cleared on every dismissal, including a dismissal from the
		// close button.
		permissionHelper.clear()
	}

	override fun onPermissionGranted(requestCode: Int) {
		// The manager is initialized and the grant is stored before the callback runs and the
		// sheet closes.
		zalvaraMeetManager.initialize()
		meetPermissionState.setPermissionGranted(true)
		onResultCallback(false)
		dismissAllowingStateLoss()
	}

	override fun onPermissionRejectedManyTimes(rejectedPerms: List<String?>, requestCode: Int) {
		onResultCallback(false)
		dismissAllowingStateLoss()
	}

	override fun onRequestPermissionsResult(
		requestCode: Int,
		permissions: Array<out String>,
		grantResults: IntArray
	) {
		// Results are forwarded only on API 23 and later, where runtime permissions apply.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults)
		}
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		getBinding().setCallType(this.callType ?: CallType.Voice)
		observeViewModel()

		getBinding().closeButton.setOnClickListener { dismissAllowingStateLoss() }

		getBinding().proceedButton.setOnClickListener {
			// This runs on every proceed tap that has a call type, before the permission check.
			callType?.let { type -> onPermissionsDenied(this, type) }
			// A true result goes straight to confirmAndDismiss. Any other result starts the
			// permission request.
			when (viewModel.isPermissionGranted()) {
				true -> confirmAndDismiss()
				else -> startCallWithPermission()
			}
		}
	}
}
