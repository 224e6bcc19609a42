/*
 * Runs one registration form step that shows first name, last name and mobile number from a view
 * model and submits the edited names. The view model comes from an injected Provider through a
 * factory, so injection in onCreate has to happen before the lazy viewModel is first read in
 * onViewCreated. When the host activity implements RegistrationNavigator, onAttach captures it,
 * and it then handles the toolbar, back presses and navigation. FlowVMConnector sends state to
 * render and events to onEvent over the view lifecycle scope, and each view model flow is
 * collected in its own coroutine that runs only while the view is started.
 */
package com.zalvara.android.feature.registration.presentation.registration_page1_2.fragment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.zalvara.android.ui.registration.RegistrationActivity
import com.zalvara.android.feature.registration.presentation.widget.ToastVariant
import com.zalvara.android.ui.shared.NewZalvaraWebview2Acitivity
import com.zalvara.android.utils.extensions.hideKeyboard
import com.zalvara.kmm.helpers.view.FlowVMConnector
import com.zalvara.android.ui.base.fragment.BaseFragment
import com.telishaadi.android.R
import mvi.MviView
import navigation.RegistrationNavigator
import databinding.RegistrationPage1_2Binding
import javax.inject.Inject
import javax.inject.Provider
import app.chat.di.Injector
import links.LinkHelper
import ui.showToast
import viewmodel.ViewModelFactory
import registration.RegistrationPage1_2Action
import registration.RegistrationPage1_2Event
import registration.RegistrationPage1_2State
import registration.RegistrationPage1_2ViewModel

class RegistrationPage1_2Fragment : BaseFragment<RegistrationPage1_2Binding>(), MviView<RegistrationPage1_2State, RegistrationPage1_2Event> {

    private val binding get() = getBinding()

    @Inject
    lateinit var viewModelProvider: Provider<RegistrationPage1_2ViewModel>

    /**
     * ViewModelProvider keeps one instance for this fragment across configuration changes, so the
     * factory calls viewModelProvider.get() only when no stored instance exists yet.
     */
    private val viewModel: RegistrationPage1_2ViewModel by lazy {
        ViewModelProvider(this, ViewModelFactory { viewModelProvider.get() }).get(RegistrationPage1_2ViewModel::class.java)
    }
    private val flowConnector by lazy {
        FlowVMConnector(this, viewModel)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_registration_page1_2
    }

    var rootView: View? = null
    /**
     * This is null when the host is not a RegistrationNavigator or after detach, so every call
     * through it is a safe call that does nothing in those cases.
     */
    var navigator: RegistrationNavigator? = null
        private set

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is RegistrationNavigator) {
            navigator = context
        }
    }

    override fun onDetach() {
        super.onDetach()
        navigator = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This must run before anything reads viewModel, or the lateinit provider is unset and
        // throws.
        Injector.component().inject(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        rootView = view
        setupView()
        // Connecting with the view lifecycle scope stops delivery when the view is destroyed, and
        // a later view connects again.
        flowConnector.connect(viewLifecycleOwner.lifecycleScope)
    }

    private fun setupView() {
        navigator?.setToolbar(binding.toolbar)
        navigator?.showToolbar()

        binding.ivBack.setOnClickListener { navigator?.onBackClicked() }

        // Loaded is sent every time a view is created, including when the fragment comes back from
        // the back stack.
        viewModel.onAction(RegistrationPage1_2Action.Loaded)

        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            // Each emission replaces whatever the user has typed in the field.
            viewModel.firstName.collect {
                binding.etFirstName.setText(it)
            }
        }
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            viewModel.lastName.collect {
                binding.etLastName.setText(it)
            }
        }
        // A single listener is reused for every mobile emission, and tapping the number goes back
        // the same way the back arrow does.
        val onMobileClick = View.OnClickListener { navigator?.onBackClicked() }
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            viewModel.mobileNumber.collect {
                binding.tvMobile.text = it
                binding.tvMobile.setOnClickListener(onMobileClick)
            }
        }
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            viewModel.firstNameError.collect {
                binding.etFirstName.error = it
            }
        }

        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            viewModel.lastNameError.collect {
                binding.etLastName.error = it
            }
        }
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            viewModel.mobileError.collect {
                binding.tvMobile.error = it
            }
        }
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            viewModel.isLoading.collect {
                // The submit button stays disabled while loading, so a second tap cannot start
                // another submit while one is running.
                binding.btnSubmit.isEnabled = !it
            }
        }
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            viewModel.isMobileVerified.collect {
                // The tooltip icon shows only while the mobile number is unverified.
                binding.ivMobileTooltip.visibility = if (it) {
                    View.GONE
                } else {
                    View.VISIBLE
                }
            }
        }

        binding.btnSubmit.setOnClickListener {
            rootView?.hideKeyboard()
            rootView?.clearFocus()
            // The trimmed names are pushed before Submit is posted, so the view model already
            // holds the latest text when it validates.
            sendFieldValues()
            // lets the keyboard close before the form is submitted
            binding.scrollView.postDelayed({
                viewModel.onAction(RegistrationPage1_2Action.Submit)
            }, 50L)
        }

        // linking the text for t and c
        binding.tvLink.let { LinkHelper.link(it) { url ->
            startActivity(Intent(context, NewZalvaraWebview2Acitivity::class.java)
                .putExtra("title", if (url.contains("user/privacy"))
                    getString(R.string.activity_header_privacy_policy)
                else
                    getString(R.string.activity_header_terms_and_condition))
                .putExtra("url", url))
        } }

        binding.ivMobileTooltip.setOnClickListener {
            RegistrationActivity.showTooltip(getString(R.string.tooltip_content_reg_mobile), it, 0)
        }
    }

    override fun render(state: RegistrationPage1_2State) {
        binding.setUiModel(state.uiModel)
    }

    private fun sendFieldValues() {
        // Surrounding spaces are trimmed first, so "  Ann " is sent as "Ann".
        viewModel.onAction(RegistrationPage1_2Action.FirstField(binding.etFirstName.text.toString().trim(), false))
        viewModel.onAction(RegistrationPage1_2Action.SecondField(binding.etLastName.text.toString().trim(), false))
    }

    override fun onEvent(event: RegistrationPage1_2Event) {
        // Every event is logged before it is handled.
        android.util.Log.d(getTAG(), "event: $event")
        when (event) {
            is RegistrationPage1_2Event.ShowError -> {
                // An error event with a null message shows no toast.
                event.message?.let {
                    showToast(requireContext(), it, ToastVariant.RED)
                }
            }
            is RegistrationPage1_2Event.Navigate -> {
                // Navigation is dropped if no navigator is attached.
                navigator?.navigate(event)
            }
            else -> {}
        }
    }

    override fun getTAG() = "RegistrationPage1_2Fragment"
}
