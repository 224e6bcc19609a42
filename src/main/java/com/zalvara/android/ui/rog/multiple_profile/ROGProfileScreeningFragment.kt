/*
 * Shows a screening screen with a help desk link and a logout button. onCreateView inflates the
 * binding, injects dependencies and fills in the help desk text, and onViewCreated then wires the
 * logout button. Tapping logout shows a progress overlay before logging out, and onStop hides that
 * overlay again. The lateinit binding has to be assigned in onCreateView before onViewCreated,
 * onStop or the overlay helpers read it.
 */
package com.zalvara.android.ui.rog.multiple_profile

import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Html
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import app.chat.di.Injector
import com.zalvara.android.ui.matches.BaseFragment
import com.zalvara.android.utils.ZalvaraUtils
import databinding.ROGProfileScreeningBinding
import rogprofile.ROGProfileViewModel
import javax.inject.Inject

class ROGProfileScreeningFragment: BaseFragment() {

    lateinit var binding: ROGProfileScreeningBinding
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    private var countDownTimer: CountDownTimer? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated without the container, so the root view gets no layout params from a parent.
        binding = ROGProfileScreeningBinding.inflate(LayoutInflater.from(context))
        // Injection has to come before the ViewModelProvider call, because reading the lateinit
        // factory before it is set throws UninitializedPropertyAccessException.
        Injector.injector.inject(this)
        val profileViewModel = ViewModelProvider(this, viewModelFactory)
            .get(ROGProfileViewModel::class.java)

        setupHelpDeskLink()
        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        // The safe call makes this a no-op when no timer is set.
        countDownTimer?.cancel()
    }

    override fun onStop() {
        super.onStop()
        // Hides the overlay so that a screen left mid-logout does not come back still showing the
        // progress view.
        hideOverlay()
    }

    private fun startTimer() {
        countDownTimer?.start()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        startTimer()
        binding.btnLogout.setOnClickListener(::onLogoutClicked)
    }

    private fun onLogoutClicked(view: View) {
        // The overlay goes up first so the user sees progress while logout runs, and it stays up
        // until onStop hides it.
        showOverlay()
        ZalvaraUtils.logout(context)
    }

    private fun showOverlay() {
        binding.progressOverlay.visibility = View.VISIBLE
    }
    private fun hideOverlay() {
        binding.progressOverlay.visibility = View.GONE
    }

    private fun setupHelpDeskLink() {
        binding.helpDeskLayout.visibility = View.VISIBLE
        // Set HTML text for help desk link
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            binding.tvHelpDesk.setText(Html.fromHtml(
                "For any query, <u><a href=\"https://help.matchmaking.example/hc/en-us\">go to our Help Desk</a></u>",
                Html.FROM_HTML_MODE_LEGACY
            ))
        } else {
            binding.tvHelpDesk.setText(Html.fromHtml(
                "For any query, <u><a href=\"https://help.matchmaking.example/hc/en-us\">go to our Help Desk</a></u>"
            ))
        }
        // Enable link clicking
        binding.tvHelpDesk.movementMethod = LinkMovementMethod.getInstance()
    }

}
