/*
 * Lets the user switch a "most preferred" matches setting and tells the caller when the matches
 * search key has changed. onCreate injects dependencies, binds the layout, builds the view model
 * and reads the starting key, then subscribes to the injected toggle LiveData and the view model
 * state. The switch's change listener is attached only when the first toggle value arrives, and
 * from then on each change is forwarded to the view model. The view model's loading, success and
 * error states show and hide a progress dialog. On back, the current key from the paging store is
 * compared with the starting one.
 */
package com.zalvara.android.ui.search.more_matches

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.CompoundButton
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.chat.di.Injector
import app.di.ProfilePagingStore
import com.zalvara.android.ui.custom.CustomDimLightProgressDialog
import com.zalvara.android.ui.matches.revamp.BaseActivity
import com.zalvara.android.ui.profile.detail.data.ProfileTypeConstants
import com.zalvara.android.utils.ZalvaraUtils
import com.telishaadi.android.R
import databinding.MoreMatchesToggleBinding
import moreMatches.ErrorState2
import moreMatches.LoadingState2
import moreMatches.MoreMatchesViewModel
import moreMatches.SuccessState2
import moreMatches.ViewState2
import javax.inject.Inject
import javax.inject.Named

class MoreMatchesToggleActivity : BaseActivity(), Observer<ViewState2> {

    lateinit var binding: MoreMatchesToggleBinding
    @Inject lateinit var viewModelFactory: ViewModelProvider.Factory
    @Inject lateinit var pageRepo: ProfilePagingStore

    private lateinit var moreMatchesViewModel: MoreMatchesViewModel
    /**
     * Both LiveData fields are requested under the same "mostPreferred" name. This one only feeds
     * setMostPreferredOn, while the other also sets the switch and attaches its listener.
     */
    @field:[Inject Named("mostPreferred")] lateinit var mostPreferredToggleTrigger: LiveData<Boolean>
    @field:[Inject Named("mostPreferred")] lateinit var mostPreferredToggle: LiveData<Boolean>
    private lateinit var progressDialog: CustomDimLightProgressDialog
    /**
     * Stays empty when the intent has no extra. Because getCurrentSearchKey also returns "" when
     * there is no pager, a missing extra plus a missing pager counts as no change.
     */
    private var originalSearchKey = ""

    private fun getCurrentSearchKey(): String {
        // Reads the key of page 0 of the matches paging data. A null pager or a null key both give
        // "".
        val pager =
            pageRepo.getPagingDataForPage(ProfileTypeConstants.matches, 0)
        ZalvaraUtils.showLog("MoreMatchesSearchKey", pager?.pageKey ?: "")
        return pager?.pageKey ?: ""
    }

    private fun setupToggleClickListener() {
        binding.toggleContainer.setOnClickListener(::onToggleClicked)
    }

    // The switch's change listener sends the new state: a second send here raced the first.
    private fun onToggleClicked(view: View) {
        binding.switchMostPreferred.toggle()
    }

    private fun updateToggleState() {
        // The "off" flag is the inverse of the switch. For example, checked=true sets off=false
        // and then sends true to the view model.
        binding.setMostPreferredOff(binding.switchMostPreferred.isChecked.not())
        moreMatchesViewModel.toggleMostPreferred(binding.switchMostPreferred.isChecked)
    }

    private fun init() {
        moreMatchesViewModel = ViewModelProvider(this, viewModelFactory)
            .get(MoreMatchesViewModel::class.java)

        if (intent.hasExtra("original_search_key")) {
            // getStringExtra can return null, which is turned into "" here.
            originalSearchKey = intent.getStringExtra("original_search_key") ?: ""
        }

        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        progressDialog = CustomDimLightProgressDialog(this).apply {
            // Because the dialog is not cancelable, back cannot dismiss it and only hideProgress
            // closes it.
            setCancelable(false)
        }
    }

    private fun observeViewModel() {
        mostPreferredToggle.observe(this, ::onToggleStateChanged)
        mostPreferredToggleTrigger.observe(this, ::onTriggerChanged)
        moreMatchesViewModel.state.observe(this, this)
    }

    private fun onToggleStateChanged(isChecked: Boolean) {
        ZalvaraUtils.showLog("MoreMatchesToggle", isChecked.toString())
        // On the first delivery no listener is attached yet, so this assignment is not echoed back
        // to the view model. On later deliveries the listener from the previous call is still in
        // place and fires if the value differs.
        binding.switchMostPreferred.isChecked = isChecked
        binding.switchMostPreferred.setOnCheckedChangeListener(::onCheckedChanged)

        binding.setMostPreferredOn(isChecked)
    }

    private fun onCheckedChanged(view: CompoundButton, isChecked: Boolean) {
        updateToggleState()
    }

    private fun onTriggerChanged(isTriggered: Boolean?) {
        binding.setMostPreferredOn(isTriggered)
    }

    private fun hideProgress() {
        progressDialog.dismiss()
    }

    private fun showProgress() {
        if (progressDialog.isShowing.not()) {
            // The guard keeps repeated LoadingState2 deliveries from calling show on a dialog that
            // is already showing.
            progressDialog.show()
        }
    }

    override fun onChanged(state: ViewState2) {
        when {
            // Loading and success are matched by equality and error by type, so any ErrorState2
            // instance hides the progress dialog. Any other state is ignored.
            state == LoadingState2 -> {
                showProgress()
            }
            state == SuccessState2 -> {
                hideProgress()
            }
            state is ErrorState2 -> {
                hideProgress()
            }
        }
    }

    override fun onBackPressed() {
        // For example, starting with "a" while the store now holds "b" returns result 313 with
        // "b". Equal keys set no result. getCurrentSearchKey runs, and logs, once per call.
        if (originalSearchKey != getCurrentSearchKey()) {
            val intent = Intent()
            intent.putExtra("updated_search_key", getCurrentSearchKey())
            setResult(313, intent)
        }
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Injector.injector.inject(this)

        // The binding must exist before init, which reads binding.toolbar. init must run before
        // observeViewModel, which reads moreMatchesViewModel.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_more_matches_toggle)
        init()
        observeViewModel()
        setupToggleClickListener()
    }
}
