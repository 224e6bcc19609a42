/*
 * Runs the call settings screen, where the user switches video and voice calls on or off. The view
 * model is started and bound through MviStore, so each new state reaches render. render caches the
 * settings, may ask for call permissions, then refreshes the switches, sections and texts. Switch
 * changes go back through onCheckedChanged, which saves an edited copy of the cached settings.
 * Permission results go to meetPermissionState or the tracker. The view model is started in
 * onCreate and onRestart and stopped in onStop.
 */
package com.zalvara.android.feature.zalvara_meet_voice.presentation.zalvara_voip_settings.activity

import android.os.Build
import android.os.Bundle
import android.text.SpannableString
import android.text.style.DynamicDrawableSpan
import android.text.style.ImageSpan
import android.view.MenuItem
import android.view.View
import android.widget.CompoundButton
import android.widget.TextView

import androidx.activity.viewModels
import androidx.lifecycle.ViewModelProvider

import app.chat.di.Injector
import app.meet.MeetTracker

import permission.PermissionHelper

import com.zalvara.android.feature.zalvara_meet_voice.presentation.zalvara_voip_settings.fragment.AudioVideoAvailabilityDialogFragment
import com.zalvara.android.feature.zalvara_meet_voice.presentation.zalvara_voip_settings.fragment.AudioVideoPreferencesDialogFragment
import com.zalvara.android.ui.chat.meet.MeetPermissionState
import com.zalvara.android.ui.chat.meet.model.VideoSettings
import com.zalvara.android.ui.chat.meet.receivers.CallType
import com.shaaditech.helpers.activity.BaseActivity
import com.telishaadi.android.R

import mvi.MviView
import mvistore.MviStore

import databinding.ActivityShaadiVoipSettingsBinding
import meetpermission.MeetPermissionRequester as CallPermissionRequester

import voipsettings.ZalvaraVOIPSettingsEvent
import voipsettings.ZalvaraVOIPSettingsState
import voipsettings.ZalvaraVOIPSettingsViewModel

import logging.Logger

import javax.inject.Inject

class ZalvaraVOIPSettingsActivity : BaseActivity<ActivityShaadiVoipSettingsBinding>(), MviView<ZalvaraVOIPSettingsState, ZalvaraVOIPSettingsEvent>, View.OnClickListener,
    PermissionHelper.PermissionCallback, CompoundButton.OnCheckedChangeListener {

    /**
     * Latest settings, replaced on each render and edited by the switches; null until the first
     * render.
     */
    private var videoSettings: VideoSettings? = null

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    @Inject
    lateinit var zalvaraMeetTracker: MeetTracker

    @Inject
    lateinit var meetPermissionState: MeetPermissionState

    /**
     * Built on first use without locking, so it should only be touched from the main thread.
     */
    private val permissionHelper by lazy(LazyThreadSafetyMode.NONE) {PermissionHelper(this@ZalvaraVOIPSettingsActivity) }

    /**
     * The factory is read only on first access, so injectDependencies must run before anything
     * touches viewModel.
     */
    private val viewModel by viewModels<ZalvaraVOIPSettingsViewModel>(factoryProducer = { viewModelFactory })

    /**
     * Also used as the fragment tag for both dialogs.
     */
    private val logTag = "ZalvaraVOIPSettingsActivity"
    
    override val layoutResId: Int get() = R.layout.activity_zalvara_voip_settings

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must come before initViewModel, because the lazy viewModel reads the lateinit factory.
        injectDependencies()
        setupViews()
        initViewModel()
    }

    private fun initToolbar() {
        supportActionBar?.run {
            setTitle(getString(R.string.settings_zalvara_meet_label))
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowHomeEnabled(true)
        }
    }

    private fun injectDependencies() {
        Injector.getInjector().inject(this)
    }

    private fun setupViews() {
        initToolbar()
        binding.availabilityButton.setOnClickListener(this)
        binding.preferencesButton.setOnClickListener(this)
        binding.clAvailability.setOnClickListener(this)
        binding.clPreferences.setOnClickListener(this)
        initWarningText()
    }


    private fun initViewModel() {
        viewModel.start()
        MviStore(this, viewModel).bind(this)
    }

    private fun initWarningText() {
        // ALIGN_BASELINE sets the icon's bottom on the text baseline.
        val imageSpan: ImageSpan = ImageSpan(this, R.drawable.ic_toggle_off_warning, DynamicDrawableSpan.ALIGN_BASELINE)
        // Three spaces are prepended: the span below swaps the first one for the icon, and the
        // other two leave a gap before the text.
        val ss: SpannableString = SpannableString("   " + binding.warningText.text)
        ss.setSpan(imageSpan, 0, 1, 0)
        binding.warningText.setText(ss, TextView.BufferType.SPANNABLE)
    }

    /**
     * A row and its button open the same dialog, and each click builds a new dialog instance.
     */
    override fun onClick(v: View?) {
        if (v?.id == binding.clAvailability.id || v?.id == binding.availabilityButton.id) {
            val availabilityDialog: AudioVideoAvailabilityDialogFragment = AudioVideoAvailabilityDialogFragment()
            availabilityDialog.show(supportFragmentManager, logTag)
        } else if (v?.id == binding.clPreferences.id || v?.id == binding.preferencesButton.id) {
            val preferenceDialog: AudioVideoPreferencesDialogFragment = AudioVideoPreferencesDialogFragment.newInstance { }
            preferenceDialog.show(supportFragmentManager, logTag)
        }
    }

    /**
     * Settings are copied into videoSettings before startCallIfAllowed, which reads that field
     * rather than state.
     */
    override fun render(state: ZalvaraVOIPSettingsState) {
        Logger.e("render: $state")
        videoSettings = state.settings
        startCallIfAllowed()

        updateToggles(state)

        // When calls are unavailable, both rows are hidden and the warning shows in their place;
        // infoText is hidden in every state.
        binding.clPreferences.visibility = if(state.isAvailable) View.VISIBLE else View.GONE
        binding.clAvailability.visibility = if(state.isAvailable) View.VISIBLE else View.GONE

        binding.titleText.text = state.title
        binding.subtitleText.text = state.subtitle
        binding.infoText.visibility = View.GONE
        binding.warningText.visibility = if(state.isAvailable) View.GONE else View.VISIBLE
    }

    // Asks for the permissions of the enabled call type, unless calls are off or permissions were already handled
    private fun startCallIfAllowed() {
        // A null videoSettings passes this check but then yields no call type, so nothing is
        // requested. Example: with setting "none", or permissions already handled, nothing
        // happens. Otherwise, video=true with voice=false picks Video, and video=false with
        // voice=true picks Voice.
        if(videoSettings?.setting != "none" && (meetPermissionState.meetPermissionHandled.value != true)) {
            val callType = when {
                // Video takes priority when both are enabled.
                videoSettings?.videoEnable == true -> CallType.Video
                videoSettings?.voiceEnable == true -> CallType.Voice
                else -> null
            }
            callType?.let {
                CallPermissionRequester.request(
                    permissionHelper,
                    this,
                    it
                )
            }
        }
    }

    private fun updateToggles(state: ZalvaraVOIPSettingsState) {
        binding.videoSwitch.setOnCheckedChangeListener(null)
        binding.voiceSwitch.setOnCheckedChangeListener(null)
        binding.videoSwitch.isChecked = state.isVideoEnabled
        // Skips the switch animation, so a rendered state shows at once.
        binding.videoSwitch.jumpDrawablesToCurrentState()
        binding.voiceSwitch.isChecked = state.isVoiceEnabled
        binding.voiceSwitch.jumpDrawablesToCurrentState()

        // The listeners are detached while isChecked is set above, so a rendered value saves
        // nothing. Only user changes reach onCheckedChanged.
        binding.videoSwitch.setOnCheckedChangeListener(this)
        binding.voiceSwitch.setOnCheckedChangeListener(this)
    }

    /**
     * Events are only logged and change nothing on screen.
     */
    override fun onEvent(event: ZalvaraVOIPSettingsEvent) {
        Logger.e("event: $event")
    }

    /**
     * Each toggle saves a full copy of the settings with one flag changed. beginSettingsUpdate
     * runs before saveSettings, and permission may then be requested for the newly enabled type.
     */
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        when (buttonView?.id) {
            binding.videoSwitch.id -> {
                videoSettings = videoSettings?.copy(videoEnable = isChecked)
                viewModel.beginSettingsUpdate()
                viewModel.saveSettings(videoSettings)
                startCallIfAllowed()
            }
            binding.voiceSwitch.id -> {
                videoSettings = videoSettings?.copy(voiceEnable = isChecked)
                viewModel.beginSettingsUpdate()
                viewModel.saveSettings(videoSettings)
                startCallIfAllowed()
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // The toolbar's up arrow acts as the back button.
            android.R.id.home -> {
                onBackPressed()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * requestCode is ignored, so every granted request counts as a call permission grant.
     */
    override fun onPermissionGranted(requestCode: Int) {
        meetPermissionState.setPermissionGranted(true)
    }

    /**
     * Only the rejected permission names are tracked; meetPermissionState is left unchanged.
     */
    override fun onPermissionRejectedManyTimes(rejectedPerms: List<String>, requestCode: Int) {
        zalvaraMeetTracker.trackDeniedPermissions(rejectedPerms)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray ) {
        // Results are passed to permissionHelper only on API 23 and above; on older versions this
        // callback forwards nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    override fun onStop() {
        // Pairs with viewModel.start() in initViewModel and onRestart and runs before the base class stops.
        viewModel.stop()
        super.onStop()
    }

    override fun onRestart() {
        super.onRestart()
        // Restarts the view model that onStop stopped; the first start happens in initViewModel.
        viewModel.start()
    }


}
