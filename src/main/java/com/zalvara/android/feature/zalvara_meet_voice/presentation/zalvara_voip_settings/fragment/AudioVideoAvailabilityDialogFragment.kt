/*
 * Shows the availability choices as radio buttons built from the shared VOIP settings state. A
 * pick saves the settings with that choice's value and closes the dialog.
 */
package com.zalvara.android.feature.zalvara_meet_voice.presentation.zalvara_voip_settings.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelProvider
import app.chat.di.Injector
import com.zalvara.android.ui.chat.meet.ui.settings.MeetSettingsSetup
import com.zalvara.android.ui.chat.meet.ui.views.VOIPPreferencesDialogOptionsMarginHandler
import databinding.DialogCallAvailabilityBinding
import voipsettings.ZalvaraVOIPSettingsViewModel
import javax.inject.Inject

/** The call settings screen's "who may call me": a choice each; picking one saves it. */
class AudioVideoAvailabilityDialogFragment : DialogFragment(), MeetSettingsSetup {

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * The view model is scoped to the activity, so the dialog shares its settings state with the
     * screen that opened it.
     */
    private val viewModel by activityViewModels<ZalvaraVOIPSettingsViewModel> { viewModelFactory }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate so that viewModelFactory is set before anything can
        // read viewModel.
        Injector.getInjector().inject(this)
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = DialogCallAvailabilityBinding.inflate(inflater, container, false)
        val state = viewModel.states.value
        val settings = state?.settings
        // The state is read once; with no state or settings yet, the dialog shows no choices.
        if (state != null && settings != null) {
            val buttons = mutableListOf<RadioButton>()
            setUpSettings(state.choices, binding.choices, settings, buttons, requireContext(), View.OnClickListener { picked ->
                val choice = state.choices[buttons.indexOf(picked)]
                viewModel.saveSettings(settings.copy(setting = choice.value))
                dismissAllowingStateLoss()
            }, VOIPPreferencesDialogOptionsMarginHandler())
        }
        return binding.root
    }
}
