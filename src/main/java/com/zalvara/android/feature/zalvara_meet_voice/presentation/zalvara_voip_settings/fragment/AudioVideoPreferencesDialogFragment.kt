/*
 * Shows video and voice checkboxes from the shared VOIP settings state. Save writes both flags
 * into a copy of the settings, runs the caller's callback and closes the dialog.
 */
package com.zalvara.android.feature.zalvara_meet_voice.presentation.zalvara_voip_settings.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelProvider
import app.chat.di.Injector
import databinding.DialogCallPreferencesBinding
import voipsettings.ZalvaraVOIPSettingsViewModel
import javax.inject.Inject

/** The call settings screen's caller preferences: the kinds of call the member takes (video, voice); Save keeps them. */
class AudioVideoPreferencesDialogFragment : DialogFragment() {

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * The view model is scoped to the activity, so the saved settings reach the screen that opened
     * the dialog.
     */
    private val viewModel by activityViewModels<ZalvaraVOIPSettingsViewModel> { viewModelFactory }

    /**
     * This is set only through newInstance; a dialog created any other way runs this empty default
     * on save.
     */
    private var onSaved: () -> Unit = {}

    override fun onCreate(savedInstanceState: Bundle?) {
        Injector.getInjector().inject(this)
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = DialogCallPreferencesBinding.inflate(inflater, container, false)
        val state = viewModel.states.value
        // Comparing with true leaves a box unchecked when the state or its flag is null.
        binding.videoCalls.isChecked = state?.isVideoEnabled == true
        binding.voiceCalls.isChecked = state?.isVoiceEnabled == true
        binding.saveButton.setOnClickListener {
            // Saving needs loaded settings; without them, Save still calls onSaved and closes the
            // dialog.
            state?.settings?.let {
                viewModel.saveSettings(it.copy(videoEnable = binding.videoCalls.isChecked, voiceEnable = binding.voiceCalls.isChecked))
            }
            onSaved()
            dismissAllowingStateLoss()
        }
        return binding.root
    }

    companion object {
        fun newInstance(onSaved: () -> Unit) = AudioVideoPreferencesDialogFragment().also { it.onSaved = onSaved }
    }
}
