/*
 * Shows the screen for a failed selfie check and sends the user on to ID proof upload. Once the
 * view exists, it saves and tracks the failed status through the shared view model, then wires the
 * add button. The button's handler starts RogIdProofActivity with the fragment's medium, cmtdom
 * and randomkey arguments and closes the host activity.
 */
package com.zalvara.android.ui.rog.idproof

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.ViewModelProvider
import app.chat.di.Injector
import com.zalvara.android.ui.base.mvp.BaseFragment
import com.telishaadi.android.R
import viewmodel.SelfieVerificationViewModel
import javax.inject.Inject

class ROGFailedSelfieVerificationFragment : BaseFragment() {

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory
    internal lateinit var viewModel: SelfieVerificationViewModel


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View
    {
        val view = inflater.inflate(R.layout.rog_selfie_verification_failed, container, false)
        // Injection must run before the provider line, because viewModelFactory is lateinit and
        // reading it unset throws.
        Injector.getInjector().inject(this)
        viewModel = ViewModelProvider(this, viewModelFactory).get(SelfieVerificationViewModel::class.java)
        return view
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // saving status this should only be called when user is in this screen
        viewModel.saveStatus(SelfieVerificationTrackingPayload.Status.failed)
        viewModel.trackStatus(SelfieVerificationTrackingPayload.Status.failed)
        setUp(view)
    }

    /**
     * Looks the button up through this.view, which is only set after onCreateView returns, so this
     * has to be called from onViewCreated.
     */
    override fun setUp(view: View) {
        (this.view?.findViewById<View>(R.id.add_btn) as AppCompatTextView).setOnClickListener(::onFailedSelfieAddClick)
    }

    private fun onFailedSelfieAddClick(view: View){
        val intent = Intent(activity, RogIdProofActivity::class.java)
        // Arguments missing from the fragment are passed on as null extras.
        intent.putExtra("medium", arguments?.getString("medium"))
        intent.putExtra("cmtdom", arguments?.getString("cmtdom"))
        intent.putExtra("randomkey", arguments?.getString("randomkey"))
        startActivity(intent)
        activity?.finish()
    }
}
