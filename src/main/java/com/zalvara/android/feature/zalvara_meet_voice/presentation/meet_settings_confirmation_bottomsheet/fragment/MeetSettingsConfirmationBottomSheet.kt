/*
 * Shows a bottom sheet with primary, secondary and dismiss buttons, and reports which one closed
 * it through lambdas the caller supplies. Callers set the primary and secondary callbacks with the
 * bind methods before showing the sheet. Each button handler runs its callback and then dismisses
 * the sheet. The notifyOnDismiss flag links the handlers to onDismiss, so dismissAction is
 * reported only when neither the primary nor the secondary button closed the sheet.
 */
package com.zalvara.android.feature.zalvara_meet_voice.presentation.meet_settings_confirmation_bottomsheet.fragment

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.zalvara.android.ui.chat.meet.receivers.CallType
import com.telishaadi.android.R
import databinding.BottomsheetMeetSettingsConfirmationBinding
import app.chat.di.Injector
import javax.inject.Inject

class MeetSettingsConfirmationBottomSheet : BottomSheetDialogFragment() {

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * The callbacks have private setters, so outside code can change the primary and secondary
     * callbacks only through the bind methods.
     */
    var primaryAction: (() -> Unit)? = null
        private set
    var secondaryAction: (() -> Unit)? = null
        private set
    var dismissAction: (() -> Unit)? = null
        private set

    // Cleared when a button has already handled the outcome, so onDismiss does not report it again
    private var notifyOnDismiss: Boolean = true

    fun bindPrimaryAction(action: (() -> Unit)?) {
        primaryAction = action
    }

    fun bindSecondaryAction(action: (() -> Unit)?) {
        secondaryAction = action
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style must be set in onCreate because the dialog is built after onCreate returns.
        setStyle(STYLE_NO_TITLE, R.style.ConnectBottomSheetTheme)
        // Injection fills viewModelFactory before any later lifecycle step can read it.
        injectDependencies()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = BottomsheetMeetSettingsConfirmationBinding.inflate(layoutInflater, container, false)

        binding.primaryButton.setOnClickListener { handlePrimaryClick(it) }
        binding.secondaryButton.setOnClickListener { handleSecondaryClick(it) }
        binding.dismissButton.setOnClickListener { handleDismissClick(it) }

        return binding.root
    }

    /**
     * This runs on every close route, including back press, swipe and the dismissAllowingStateLoss
     * calls in the handlers. The flag decides whether that close counts as a plain dismissal.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        if (notifyOnDismiss) {
            dismissAction?.invoke()
        }
    }

    /**
     * The flag is cleared before the callback and the dismiss. For example, a primary tap runs
     * primaryAction once and dismissAction zero times when onDismiss follows.
     */
    private fun handlePrimaryClick(view: View) {
        notifyOnDismiss = false
        primaryAction?.invoke()
        // dismissAllowingStateLoss lets the sheet close even after the host has saved its state.
        dismissAllowingStateLoss()
    }

    private fun handleSecondaryClick(view: View) {
        notifyOnDismiss = false
        secondaryAction?.invoke()
        dismissAllowingStateLoss()
    }

    private fun handleDismissClick(view: View) {
        dismissAction?.invoke()
        dismissAllowingStateLoss()
    }

    private fun injectDependencies() {
        Injector.instance.inject(this)
    }

    companion object {
        /**
         * The call type is stored in arguments under "call_type", and arguments survive fragment
         * recreation. The bound lambdas are plain fields, so a recreated instance starts with them
         * null.
         */
        fun newInstance(callType: CallType): MeetSettingsConfirmationBottomSheet {
            return MeetSettingsConfirmationBottomSheet().apply {
                arguments = bundleOf("call_type" to callType)
            }
        }
    }

}
