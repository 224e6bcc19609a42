/*
 * Runs a multi-step email-change dialog whose screens are chosen by states observed from an
 * EmailDialogController. Each state goes through applyState, which binds the outer layout, runs
 * the handler for the state's viewState, and then records that viewState. Each screen handler
 * wires listeners and swaps its lazily inflated layout into the shared container only when the
 * viewState changes, but rebinds on every state. Clicks call validateEmail, updateEmail,
 * requestPasswordReset or cancel on the controller, and the screens change only when a new state
 * is observed. The address submitted on the first screen is kept in a field and sent later with
 * the password.
 */
package com.zalvara.android.ui.setting.email

import android.app.Dialog
import android.content.Context
import android.graphics.Point
import android.graphics.drawable.Animatable
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import androidx.transition.Scene
import app.chat.di.Injector
import com.zalvara.android.ui.setting.email.data.EmailDialogState
import com.zalvara.android.ui.setting.email.data.EmailEnterPasswordState
import com.zalvara.android.ui.setting.email.data.EmailPasswordResetDoneState
import com.zalvara.android.ui.setting.email.data.EmailUpdateCompleteState
import com.zalvara.android.ui.setting.email.data.EmailUpdateEmailState
import com.zalvara.android.ui.setting.email.data.ViewState
import email.settings.dialog.EmailDialogController
import email.settings.dialog.EmailDialogViewModel
import databinding.CompletedMessageBinding
import databinding.EditEmailBinding
import databinding.EmailUpdateDialogBinding
import databinding.EnterPasswordBinding
import databinding.ResetMessageBinding
import utils.TextHelper
import javax.inject.Inject

class EmailUpdateDialog : DialogFragment() {
    /**
     * Filled by Injector in onViewCreated, just before it is used to build the view model.
     */
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory
    /**
     * Assigned in onCreateView; the lazy screen bindings read binding.container, so none of them
     * may be touched before then.
     */
    private lateinit var binding: EmailUpdateDialogBinding

    /**
     * Each screen binding is inflated without attaching, at most once per fragment instance, and
     * reused whenever its state returns.
     */
    private val editEmailBinding by lazy {
        EditEmailBinding.inflate(layoutInflater, binding.container, false)
    }

    private val enterPasswordBinding by lazy {
        EnterPasswordBinding.inflate(layoutInflater, binding.container, false)
    }

    private val resetMessageBinding by lazy {
        ResetMessageBinding.inflate(layoutInflater, binding.container, false)
    }

    private val completedMessageBinding by lazy {
        CompletedMessageBinding.inflate(layoutInflater, binding.container, false)
    }

    private lateinit var viewModel: EmailDialogController
    /**
     * Stays null when neither the host activity nor the parent fragment implements the interface,
     * so dismissal then goes unreported.
     */
    private var listener: EmailUpdateListener? = null

    /**
     * Null until the first state arrives, so that first state always counts as a change and wires
     * its screen.
     */
    private var currentViewState: ViewState? = null
    private var email = ""

    // Screen to render for each view state
    private val stateHandlers: Map<ViewState, (EmailDialogState) -> Unit> = mapOf(
        ViewState.GET_EMAIl to ::showGetEmailScreen,
        ViewState.GET_PASSWORD to ::showGetPasswordScreen,
        ViewState.RESET_LINK_MESSAGE to ::showResetLinkSentScreen,
        ViewState.EMAIL_UPDATED_MESSAGE to ::showEmailUpdatedScreen,
        ViewState.DISMISS to ::dismissPopup
    )

    interface EmailUpdateListener {
        fun onEmailDialogDismissed()
    }

    private fun showGetEmailScreen(state: EmailDialogState) {
        with(editEmailBinding) {
            val emailState = state as EmailUpdateEmailState
            // Later states with the same viewState, such as one carrying a validation message,
            // skip this block, so typed text is not reset and no second watcher is added.
            if (currentViewState != state.viewState) {
                btnSubmit.setOnClickListener { onEditEmailConfirm(this, it) }
                btnCancel.setOnClickListener { onEditEmailCancel(it) }
                swapContainerContent(binding.container, root)
                edEmail.setText(emailState.emailAddress)
                val initialEmail = emailState.emailAddress
                edEmail.addTextChangedListener(object : TextWatcher {
                    override fun afterTextChanged(s: Editable?) {
                        val text = s.toString()
                        btnSubmit.isEnabled = text.isNotBlank() && text != initialEmail
                        // Any edit clears the shown message by rebinding a copy of the state
                        // captured when the watcher was added.
                        bind(emailState.copy(message = null))
                    }

                    override fun beforeTextChanged(
                        s: CharSequence?,
                        start: Int,
                        count: Int,
                        after: Int
                    ) {
                    }

                    override fun onTextChanged(
                        s: CharSequence?,
                        start: Int,
                        before: Int,
                        count: Int
                    ) {
                    }

                })
            }
            // Runs for every state of this screen so new messages appear.
            bind(emailState)
        }
    }

    private fun onEditEmailConfirm(editEmailBinding: EditEmailBinding, view: View) {
        // Kept for onEnterPasswordConfirm, which sends it with the password.
        email = TextHelper.getText(editEmailBinding.edEmail)
        viewModel.validateEmail(email)
    }

    private fun onEditEmailCancel(view: View) {
        viewModel.cancel()
    }

    private fun showGetPasswordScreen(state: EmailDialogState) {
        with(enterPasswordBinding) {
            if (currentViewState != state.viewState) {
                btnForgot.setOnClickListener { onEnterPasswordForgot(it) }
                btnConfirm.setOnClickListener {
                    onEnterPasswordConfirm(this, it)
                }
                btnCancel.setOnClickListener { onEnterPasswordCancel(it) }
                edPassword.addTextChangedListener(object : TextWatcher {
                    override fun afterTextChanged(s: Editable?) {
                        btnConfirm.isEnabled = !s.toString().isBlank()
                        // Uses the first password state seen, with its message cleared on each
                        // edit.
                        bind((state as EmailEnterPasswordState).copy(message = null))
                    }

                    override fun beforeTextChanged(
                        s: CharSequence?,
                        start: Int,
                        count: Int,
                        after: Int
                    ) {
                    }

                    override fun onTextChanged(
                        s: CharSequence?,
                        start: Int,
                        before: Int,
                        count: Int
                    ) {
                    }
                })
                // The visibility toggle shows only while the password field has focus.
                edPassword.setOnFocusChangeListener { _, hasFocus ->
                    tilPassword.isPasswordVisibilityToggleEnabled = hasFocus
                }
                swapContainerContent(binding.container, root)
            }
            bind(state as EmailEnterPasswordState)
        }
    }

    private fun onEnterPasswordForgot(view: View) {
        viewModel.requestPasswordReset()
    }

    private fun onEnterPasswordConfirm(
        enterPasswordBinding: EnterPasswordBinding,
        view: View
    ) {
        viewModel.updateEmail(
            email,
            TextHelper.getText(enterPasswordBinding.edPassword)
        )
    }

    private fun onEnterPasswordCancel(view: View) {
        viewModel.cancel()
    }

    private fun showResetLinkSentScreen(state: EmailDialogState) {
        with(resetMessageBinding) {
            if (currentViewState != state.viewState) {
                btnCancel.setOnClickListener { onResetMessageCancel(it) }
                swapContainerContent(binding.container, root)
                // The icon animation is started only on API 21 and above.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    (ivResetMessage.drawable as Animatable).start()
                }
            }
            bind(state as EmailPasswordResetDoneState)
        }
    }

    private fun onResetMessageCancel(view: View) {
        viewModel.cancel()
    }

    private fun showEmailUpdatedScreen(state: EmailDialogState) {
        with(completedMessageBinding) {
            // The timer is posted only on first entry, so repeated complete states do not queue
            // extra cancels; Handler() uses the current thread's looper, and the Thread is used
            // only as a Runnable, so its run executes there after 3000 ms.
            if (currentViewState != state.viewState) {
                swapContainerContent(binding.container, root)

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    (ivCompleted.drawable as Animatable).start()
                }

                // Close the dialog shortly after showing the confirmation
                Handler().postDelayed(Thread { onCompletedTimeout() }, 3000)
            }
            bind(state as EmailUpdateCompleteState)
        }
    }

    private fun onCompletedTimeout() {
        viewModel.cancel()
    }

    /**
     * The order matters: handlers compare against the previous currentViewState, so updating it
     * first would make every handler skip its setup; a viewState with no handler only binds the
     * outer layout.
     */
    private fun applyState(state: EmailDialogState) {
        binding.bind(state)
        stateHandlers[state.viewState]?.invoke(state)
        currentViewState = state.viewState
    }

    /**
     * The listener is told before the fragment dismisses itself.
     */
    private fun dismissPopup(state: EmailDialogState) {
        listener?.onEmailDialogDismissed()
        dismiss()
    }

    // Replaces the container's content with the given view using a transition scene
    private fun swapContainerContent(container: ViewGroup, content: View) {
        // Entering the scene clears the container's current children and adds the given view.
        Scene(container, content).enter()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The activity is checked first, so it wins when both it and the parent fragment implement
        // the listener.
        when {
            context is EmailUpdateListener -> listener = context
            parentFragment is EmailUpdateListener -> listener = parentFragment as EmailUpdateListener
        }
    }


    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Window features must be requested before content is set, which is why this happens while
        // the dialog is created.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        return dialog
    }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = EmailUpdateDialogBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onStart() {
        super.onStart()
        val size = Point()
        activity?.windowManager?.defaultDisplay?.getSize(size)
        // Width is 90% of the display width, truncated: a 1080 px display gives 972 px; height
        // wraps the content.
        dialog?.window?.setLayout((size.x * 0.9).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Injection must run before viewModelFactory is read below.
        Injector.getInjector().inject(this)

        viewModel =
            ViewModelProvider(this, viewModelFactory).get(EmailDialogViewModel::class.java)
        // States are delivered on the main thread for as long as this fragment's lifecycle allows.
        viewModel.observeDialogState().observe(this, ::onStateObserved)
    }

    private fun onStateObserved(state: EmailDialogState?) {
        // Null states are ignored, leaving the current screen as it is.
        state?.let { applyState(it) }
    }

}
