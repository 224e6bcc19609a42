/*
 * Hosts a multi-step filter or preference editor whose fragments are driven by screen-state events
 * from a shared view model. The launching intent supplies the screen name, the reg-flow flag, the
 * caller ordinal and the landing key. The screen name picks the title and the view model, and it
 * is forwarded to every fragment and dialog the activity opens. The observer in observeScreenState
 * maps each state to navigation: opening option pickers, popping the back stack, confirming
 * changes, or leaving. Leaving can go to the split page, onboarding, the main screen, or back to
 * the caller with a result.
 */
package com.zalvara.android.ui.match_pool_screens_soa.ui.components

import javax.inject.Named
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.zalvara.android.MyApplication
import com.zalvara.android.ui.matches.revamp.BaseActivity
import com.zalvara.android.ui.main.MainActivity
import com.zalvara.android.ui.match_pool_screens_soa.model.RensaToOptionUI
import com.zalvara.android.ui.match_pool_screens_soa.model.isSingleSelectionType
import com.zalvara.android.ui.on_boarding.OnboardingRepo
import com.zalvara.android.ui.profile.detail.data.Profile
import com.zalvara.android.ui.profile.itsamatch.ExperimentBucket
import com.zalvara.android.ui.splitpage.SplitPageActivity
import com.zalvara.android.utils.ZalvaraUtils
import com.zalvara.android.utils.constants.AppConstants
import com.zalvara.android.utils.tracking.TrackingHelper
import com.telishaadi.android.R
import databinding.ActivityMatchPoolBinding
import app.chat.di.Injector
import javax.inject.Inject
import app.di.factory.BaseRensaToViewModel
import app.di.factory.BaseRensaToViewModel.ScreenState
import app.di.factory.DefaultRensaToViewModel
import app.di.factory.PartnerPreferencesViewModel
import app.data.profiles.OnboardingNavigator
import elnolia.ElnoLiaViewModel
import elnolia.openRegStoppageActivity
import tracker.ActivityTracker

class RensaToScreensActivity : BaseActivity() {
    val toolbar: Toolbar by lazy {
        binding.toolbarLayout.toolbar
    }
    /**
     * Null when the extra is absent; a null name falls to the empty title and to
     * PartnerPreferencesViewModel.
     */
    private val screenName: String? by lazy {
        intent?.extras?.getString("SCREENNAME")
    }
    private val isContactFilter: Boolean by lazy {
        screenName == "CONTACTFILTER"
    }
    /**
     * False when the extras or the key are missing, so the reg-flow branch of Dismiss needs the
     * flag set explicitly.
     */
    private val isRegFlow: Boolean by lazy {
        intent?.extras?.getBoolean("isRegFlow") ?: false
    }

    /**
     * Dismiss reads the extra under this key and jumps to the main screen only when its value is
     * "home".
     */
    companion object {
        private const val LANDING_KEY = "landing"
        fun getLandingKey() = LANDING_KEY
    }

    /**
     * Any name other than the three listed, including null, gives an empty toolbar title.
     */
    private val screenTitle: String by lazy {
        when (screenName) {
            "PARTNERPREFERENCES" -> {
                getString(R.string.myshaadi_os_event_partner_pref)
            }
            "CONTACTFILTER" -> {
                getString(R.string.myshaadi_os_event_contact_filters)
            }
            "SEARCH" -> {
                getString(R.string.myshaadi_os_event_search)
            }
            else -> ""
        }
    }

    lateinit var binding: ActivityMatchPoolBinding
    private lateinit var baseRensaToViewModel: BaseRensaToViewModel
    private lateinit var elnoLiaViewModel: ElnoLiaViewModel

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory
    /**
     * In the reg flow, bucket A sends Dismiss to SplitPageActivity and every other bucket goes to
     * onboarding.
     */
    @Inject
    @field:Named("regSplitAb") lateinit var quickSplitAb: ExperimentBucket

    @Inject
    lateinit var onboardingRepo: OnboardingRepo

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_match_pool)
        // Order matters: binding must exist before the toolbar and the container are used. The
        // view model must be set before observing. The action bar must be installed before
        // showRootScreen, which sets the title only when supportActionBar is non-null.
        initViewModels()
        observeScreenState()
        trackScreenLog()
        setupActionBar()
        setStatusBarColorForLollyPop()
        showRootScreen()
    }

    private fun initViewModels() {
        // Injection must run first, because the next line reads the lateinit viewModelFactory.
        Injector.getInjector().inject(this)
        elnoLiaViewModel = ViewModelProvider(this, viewModelFactory).get(ElnoLiaViewModel::class.java)
        // Only CONTACTFILTER gets DefaultRensaToViewModel; every other screen name, including
        // null, gets PartnerPreferencesViewModel.
        baseRensaToViewModel = if (isContactFilter)
            ViewModelProvider(this, viewModelFactory).get(DefaultRensaToViewModel::class.java)
        else
            ViewModelProvider(this, viewModelFactory).get(PartnerPreferencesViewModel::class.java)
    }

    private fun observeScreenState() {
        // Bound to this activity's lifecycle, so states are delivered only while it is started.
        baseRensaToViewModel.screenStateEvent.observe(this, Observer { state: ScreenState? ->
            when (state) {
                is ScreenState.Idle -> {
                    // With exactly one back stack entry the entry is popped. With zero or two or
                    // more entries a fresh root fragment is added instead.
                    if (supportFragmentManager.backStackEntryCount == 1)
                        resetTitleAndPop()
                    else
                        showRootScreen()
                }
                is ScreenState.ShowLoading -> {
                    resetTitleAndPop()
                }
                is ScreenState.ShowError -> {
                    resetTitleAndPop()
                }
                is ScreenState.RensaToChooseSelections -> {
                    // A single-selection option opens as a dialog and keeps the current title. Any
                    // other option sets the title to its display_value and replaces the container.
                    val event = if (state.rensaToOptionObj.isSingleSelectionType) {
                        "SINGLESELECTIONTYPE"
                    } else {
                        supportActionBar?.setTitle(state.rensaToOptionObj.display_value)
                        "SELECTIONTYPE"
                    }
                    openOptionSelection(state.rensaToOptionObj, event)
                }
                is ScreenState.PPAChooseSuggestions -> {
                    supportActionBar?.setTitle(state.title)
                    openOptionSelection(state.rensaToOptionObj, "SUGGESTIONTYPE")
                }
                is ScreenState.PPACurrencySelection -> {
                    supportActionBar?.setTitle(state.title)
                    openOptionSelection(state.rensaToOptionObj, state.currencySelectionType)
                }
                is ScreenState.ShowCFUpdateWarningDialog -> {
                    // The title is fixed and the message comes from the update response; the
                    // dialog's buttons decide selectionChanged.
                    showConfirmDialog("Review your changes", state.updateResponse.msg)
                }
                is ScreenState.ShowCFUpdateResponse -> {
                    // Clears the cached match data, then closes without calling setResult.
                    baseRensaToViewModel.deleteAllMatchesData()
                    finish()
                }
                is ScreenState.Reset -> {
                    Toast.makeText(this, "Error! Try again!", Toast.LENGTH_SHORT).show()
                }
                is ScreenState.Dismiss -> {
                    // Cached matches and the global filter flag are cleared before any of the
                    // exits below.
                    baseRensaToViewModel.deleteAllMatchesData()
                    MyApplication.getInstance().isFilterSelected = false
                    if (intent != null && intent.extras != null && isRegFlow) {
                        if (quickSplitAb == ExperimentBucket.A) {
                            val page = Intent(this, SplitPageActivity::class.java)
                            page.putExtra("payment_reference", "partner_preference")
                            startActivity(page)
                            setResult(Activity.RESULT_OK, Intent())
                            finish()
                        } else {
                            openOnboardingFromMatches()
                        }
                    } else {
                        // Opens the main screen in a new, cleared task and returns early, skipping
                        // setResult and finish here.
                        if (intent != null && intent.extras != null && "home" == intent?.extras?.getString(getLandingKey(), "")) {
                            openMainActivity()
                            return@Observer
                        }
                        setResult(Activity.RESULT_OK, Intent())
                        finish()
                    }
                }
                // A null state is ignored.
                null -> Unit
            }
        })
    }

    private fun showRootScreen() {
        if (supportActionBar != null) {
            supportActionBar?.title = screenTitle
        }
        addFragment(RensaToScreenFragment(), binding.container.id, Intent().apply {
            putExtra("SCREENNAME", screenName)
        })
    }

    private fun trackScreenLog() {
        // getInt returns 0 for a missing key, so tracking is skipped only when extras are null.
        // The value must be a valid FRAGMENT_TYPE ordinal for values()[it].
        val type = intent.extras?.getInt("caller")
        type?.let {
            when (AppConstants.FRAGMENT_TYPE.values()[it]) {
                AppConstants.FRAGMENT_TYPE.PARTNER_PREFENCES -> {
                    TrackingHelper.setCustomScreenLogName(TrackingHelper.SCREENLOGGER.PARTNERPREFERENCES)
                }
                AppConstants.FRAGMENT_TYPE.CONTACT_FILTER -> {
                    TrackingHelper.setCustomScreenLogName(TrackingHelper.SCREENLOGGER.CONTACTFILTERS)
                }
                else -> {
                }
            }
        }
    }

    private fun setupActionBar() {
        // The toolbar is lazy and reads binding, so setContentView must already have run.
        setSupportActionBar(toolbar)
        if (supportActionBar != null)
            supportActionBar?.setDisplayHomeAsUpEnabled(true)
        if (supportActionBar != null)
            supportActionBar?.setDisplayShowHomeEnabled(true)
    }

    private fun openMainActivity() {
        // This local shadows the activity's intent, which is why getIntent() is called explicitly
        // below.
        val intent = Intent(this, MainActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        if (getIntent() != null && getIntent().extras != null) {
            // All launch extras, including the landing key, are forwarded to MainActivity.
            intent.putExtras(getIntent().extras!!)
        }
        startActivity(intent)
    }

    private fun openOnboardingFromMatches() {
        // On success the profile list is ignored. Onboarding opens with openMainAfterOnboarding as
        // its continuation, and this activity finishes. On failure only a log line is written.
        onboardingRepo.checkOnboarding(
            { _: List<Profile> ->
                AppConstants.landingVisible = false
                OnboardingNavigator.openOnboarding(
                    false,
                    this@RensaToScreensActivity,
                    { openMainAfterOnboarding() },
                    false,
                    OnboardingRepo.TriggerType.reg
                )
                ZalvaraUtils.isThisLaunch = true
                finish()
            },
            ApiFailureLogger,
            "onboardmatches",
            OnboardingRepo.TriggerType.reg
        )
    }
    private fun openMainAfterOnboarding(){
        // These flags are set before MainActivity starts.
        AppConstants.elnoLiaStoppageIsForNewUser = false
        elnoLiaViewModel.setStoppageFlag(true)
        AppConstants.landingVisible = false
        ActivityTracker.track(this)
        val intent = Intent(this, MainActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
        // MainActivity is opened on the DAILY10 panel, passed by its ordinal.
        intent.putExtra("landing_panel", AppConstants.PANEL_ITEMS.DAILY10.ordinal)
        startActivity(intent)
        // The stop page over the home reads the flag set above and shows only for a new member's offer.
        openRegStoppageActivity(this)
        finish()
        ZalvaraUtils.isThisLaunch = true
    }

    private fun openOptionSelection(option: RensaToOptionUI, optionType: String) {
        val intent = Intent().apply {
            // A copy is sent, so the picker gets its own top-level object rather than the one held
            // in the screen state.
            putExtra("MATCHPOOLSELECTIONSVALUE", option.copy())
            putExtra("SCREENNAME", screenName)
            putExtra("OPTIONTYPE", optionType)
        }
        // Only SINGLESELECTIONTYPE shows a dialog. SELECTIONTYPE, SUGGESTIONTYPE and any currency
        // type replace the container fragment.
        when (optionType) {
            "SINGLESELECTIONTYPE" -> {
                val fragment = RensaToSingleSelectionsDialogFragment().apply {
                    arguments = intent.extras
                }
                // The screen name, possibly null, is used as the dialog's fragment tag.
                fragment.show(supportFragmentManager, screenName)
            }
            else -> {
                replaceFragment(RensaToSelectionsFragment(), binding.container.id, intent)
            }
        }
    }

    private fun resetTitleAndPop() {
        // The contact filter keeps whatever title is showing; other screens restore their root
        // title before popping.
        if (!isContactFilter) {
            if (supportActionBar != null) {
                supportActionBar?.title = screenTitle
            }
        }
        supportFragmentManager.popBackStack()
    }

    override fun onBackPressed() {
        // Back pops only when the fragment tagged "label" is a RensaToSelectionsFragment;
        // otherwise the activity is left.
        val fragment = supportFragmentManager.findFragmentByTag("label")
        // Only a RensaToSelectionsFragment tagged "label" is popped in place. Otherwise back
        // leaves the activity.
        if (fragment is RensaToSelectionsFragment) {
            resetTitleAndPop()
        } else {
            if (isContactFilter) {
                // Leaving the contact filter by back reports RESULT_CANCELED; other screens leave
                // the result unset here.
                setResult(Activity.RESULT_CANCELED, Intent())
            }
            super.onBackPressed()
        }
    }

    private fun showConfirmDialog(title: String, message: String) {
        // The MyDialog theme is used only when isPhoneVerLolipop returns true.
        val builder = if (ZalvaraUtils.isPhoneVerLolipop())
            AlertDialog.Builder(this, R.style.MyDialog)
        else
            AlertDialog.Builder(this)
        // The dialog is not cancelable, so one of the two buttons must set selectionChanged.
        // Continue also calls onScreenReset.
        builder.setCancelable(false)
            .setTitle(title)
            .setMessage(message)
            .setNegativeButton("CANCEL") { _, _ ->
                baseRensaToViewModel.selectionChanged = false
            }
            .setPositiveButton("Continue") { _, _ ->
                baseRensaToViewModel.selectionChanged = true
                baseRensaToViewModel.onScreenReset()
            }.show()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar's up arrow goes through onBackPressed, so it follows the same pop-or-exit
        // rules as the back key.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
