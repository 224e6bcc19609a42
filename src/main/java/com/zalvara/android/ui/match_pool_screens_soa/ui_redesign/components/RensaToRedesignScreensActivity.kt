/*
 * Runs the redesigned preference-selection flow: it loads a main selection fragment into the
 * container, then listens to a view model's event stream and opens an income, range, list, search
 * or single-selection screen for each tapped option. Each of those screens receives a copy of the
 * option in its arguments. On back, the first options snapshot is compared with the view model to
 * decide between leaving, popping a sub-screen or offering a save sheet. When the view model
 * reports Done, the activity either continues the registration path (split page or onboarding) or
 * returns to its caller or the main screen.
 */
package com.zalvara.android.ui.match_pool_screens_soa.ui_redesign.components

import android.content.DialogInterface
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.MenuItem
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import com.melvozo.helpers.arch.Status
import com.zalvara.android.MyApplication
import com.zalvara.android.ui.matches.revamp.BaseActivity
import com.zalvara.android.ui.main.MainActivity
import com.zalvara.android.ui.match_pool_screens_soa.model.RensaToOptionUI
import com.zalvara.android.ui.match_pool_screens_soa.model.RensaToRedesignOptionsUIData
import com.zalvara.android.ui.match_pool_screens_soa.model.isSingleSelectionTypeRedesign
import com.zalvara.android.ui.match_pool_screens_soa.ui.components.RensaToSingleSelectionsDialogFragment
import com.zalvara.android.ui.match_pool_screens_soa.ui_redesign.components.l2.RensaToIncomeSelectionFragment
import com.zalvara.android.ui.match_pool_screens_soa.ui_redesign.components.l2.RensaToListSelectionFragment
import com.zalvara.android.ui.match_pool_screens_soa.ui_redesign.components.l2.RensaToRangeSelectionFragment
import com.zalvara.android.ui.match_pool_screens_soa.ui_redesign.components.l2.RensaToSearchSelectionsFragment
import com.zalvara.android.ui.on_boarding.OnboardingRepo
import com.zalvara.android.ui.profile.itsamatch.ExperimentBucket
import com.zalvara.android.ui.splitpage.SplitPageActivity
import com.zalvara.android.utils.ZalvaraUtils
import com.zalvara.android.utils.constants.AppConstants
import com.zalvara.android.utils.tracking.TrackingHelper
import com.telishaadi.android.R
import databinding.DraftSuccessState
import app.chat.di.Injector
import logging.Logger
import rensato.RensaToBaseViewModel
import rensato.RensaToRedesignViewModel
import app.data.profiles.OnboardingNavigator
import elnolia.ElnoLiaViewModel
import tracker.ActivityTracker
import javax.inject.Inject
import javax.inject.Named

class RensaToRedesignScreensActivity : BaseActivity() {

    /**
     * Assigned in onCreate before anything else, because toolbar, the container id and every
     * fragment call read it.
     */
    lateinit var binding: DraftSuccessState
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory
    @Inject
    @field:Named("regSplitAb") lateinit var quickSplitAb: ExperimentBucket
    private lateinit var elnoLiaViewModel: ElnoLiaViewModel
    private lateinit var baseRensaToViewModel: RensaToBaseViewModel
    @Inject
    lateinit var onboardingRepo: OnboardingRepo

    val toolbar: Toolbar by lazy { binding.toolbar }
    /**
     * Read once from the launching intent and forwarded to the main fragment and to the search and
     * list screens.
     */
    private val screenName: String? by lazy { intent?.extras?.getString("SCREENNAME") }
    /**
     * Defaults to false when the extras or the key are missing, so the non-registration toolbar
     * and exit paths apply.
     */
    private val isRegFlow: Boolean by lazy { intent?.extras?.getBoolean("isRegFlow") ?: false }
    /**
     * Baseline for change detection, filled from the view model only on the first successful
     * options load and never overwritten afterwards; while empty, back leaves without asking to
     * save.
     */
    private var options : List<RensaToRedesignOptionsUIData> =  emptyList()

    companion object {
        // Extra key telling where to land once the selections are saved
        private val landingKey:String ="landing"
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)

        binding = DataBindingUtil.setContentView(this, R.layout.activity_match_pool_redesign)
        // Must run before the two observers, since it injects the fields and creates the view
        // model they subscribe to.
        initViewModels()
        observeViewModelState()
        observeResources()
        applyTrackingScreenName()
        setupToolbar()
        setStatusBarColorForLollyPop(resources.getColor(R.color.black_overlay_thirty_alpha))
        showMainScreenFragment()
    }

    override fun onBackPressed() {

        // Only when the fragment tagged "label" is the main screen fragment does back check for
        // unsaved edits; otherwise the title is restored and the top sub-screen is popped.
        val currentFragment = supportFragmentManager.findFragmentByTag("label")
       if(currentFragment is RensaToRedesignScreenFragment) handleBackWithChanges()
        else resetFragments()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The up arrow, enabled only outside registration, is routed through the same back logic.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    private fun runOnboardingFlow() {

        // On success the activity hides landing, opens onboarding with openMainWithDaily10 as its
        // callback and finishes; on failure it only logs and stays open.
        onboardingRepo.checkOnboarding({
            AppConstants.landingVisible = false
            OnboardingNavigator.openOnboarding(
                false, this@RensaToRedesignScreensActivity,
                { openMainWithDaily10() }, false, OnboardingRepo.TriggerType.reg
            )
            ZalvaraUtils.isThisLaunch = true
            this@RensaToRedesignScreensActivity.finish()

        }, {
            Logger.log("OnBoarding", "API Failure")
        }, "onboardmatches", OnboardingRepo.TriggerType.reg)
    }

    private fun updateActionBar(isRegFlow : Boolean){
         supportActionBar?.show()
         // In registration the title stays blank because setupToolbar shows the logo there; this
         // also clears any option title a sub-screen had set.
         supportActionBar?.setTitle(if (isRegFlow) "" else getString(R.string.pp_header_your_preference))
         supportActionBar?.setBackgroundDrawable(ColorDrawable(ContextCompat.getColor(this, `in`.dortarix.hypersdk.R.color.white)))
    }

    private fun openMainActivity() {
        val intent = Intent(this, MainActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        // Every extra of this activity's intent, including the landing key, is forwarded to
        // MainActivity in a fresh, cleared task.
        if (getIntent() != null && getIntent().getExtras() != null) {
            intent.putExtras(getIntent()?.getExtras()!!)
        }
        startActivity(intent)
    }

    private fun handleBackWithChanges() {

        // An empty snapshot means options never loaded, so nothing can have changed and the
        // default back runs.
        if(options.isNotEmpty()){
            // The cast holds because initViewModels always creates a RensaToRedesignViewModel
            // for this field.
            val hasChanges = (baseRensaToViewModel as RensaToRedesignViewModel).hasChanges(options)
            // Discarding in the sheet leaves the screen; saving submits, and the view model's Done
            // event then closes the activity.
            if(hasChanges) showSaveChangesSheet() else super.onBackPressed()
        }else super.onBackPressed()
    }

    private fun initViewModels() {
        Injector.getInjector().inject(this)
        elnoLiaViewModel = ViewModelProvider(this, viewModelFactory)[ElnoLiaViewModel::class.java]
        baseRensaToViewModel = ViewModelProvider(this, viewModelFactory)[RensaToRedesignViewModel::class.java]
    }

    private fun openMainWithDaily10() {
        // Flags are reset before MainActivity opens directly on the DAILY10 panel, passed as the
        // enum ordinal.
        AppConstants.elnoLiaStoppageIsForNewUser = false
        elnoLiaViewModel.setStoppageFlag(true)
        AppConstants.landingVisible = false
        ActivityTracker.track(this)
        val intent = Intent(this, MainActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
        intent.putExtra("landing_panel", AppConstants.PANEL_ITEMS.DAILY10.ordinal)
        startActivity(intent)
        finish()
        ZalvaraUtils.isThisLaunch = true
    }

    private fun resetFragments() {
        // Restores the screen title before popping; if the back stack is empty the pop does
        // nothing.
        updateActionBar(isRegFlow)
        supportFragmentManager.popBackStack()
    }

    private fun showIncomeSelection(rensaToOptionUI: RensaToOptionUI){
        // The nested income and flags objects are copied along with the option, so edits in the
        // sub-screen start from separate instances.
        val intent = Intent().apply { putExtra("MATCHPOOLSELECTIONSVALUE", rensaToOptionUI.copy(income = rensaToOptionUI.income?.copy(), flags = rensaToOptionUI.flags.copy())) }
        addFragment(RensaToIncomeSelectionFragment(),binding.container.id,intent)
    }

    private fun openRangeSelection(rensaToOptionUI: RensaToOptionUI){
        val intent = Intent().apply { putExtra("MATCHPOOLSELECTIONSVALUE", rensaToOptionUI.copy(range = rensaToOptionUI.range.copy())) }
        addFragment(RensaToRangeSelectionFragment(),binding.container.id,intent)
    }

    private fun openSearchSelection(rensaToOptionUI: RensaToOptionUI,optionType : String){
        val intent = Intent().apply {
            putExtra("MATCHPOOLSELECTIONSVALUE", rensaToOptionUI.copy())
            putExtra("SCREENNAME", screenName)
            putExtra("OPTIONTYPE",optionType)
        }

        // A single selection opens as a dialog tagged with screenName over the current screen
        // instead of replacing the container.
        if("SINGLESELECTIONTYPE" == optionType){
            val singleSelectionFragment =  RensaToSingleSelectionsDialogFragment()
            singleSelectionFragment.arguments  = intent.extras
            singleSelectionFragment.show(supportFragmentManager, screenName)
        }else{
            addFragment(RensaToSearchSelectionsFragment(), binding.container.id,intent)
        }
    }

    private fun openListSelection(rensaToOptionUI: RensaToOptionUI,optionType : String){
        val intent = Intent().apply {
            putExtra("MATCHPOOLSELECTIONSVALUE", rensaToOptionUI.copy())
            putExtra("SCREENNAME", screenName)
            putExtra("OPTIONTYPE",optionType)
        }
        addFragment(RensaToListSelectionFragment(),binding.container.id,intent)
    }

    private fun observeViewModelState() {
        baseRensaToViewModel.events.observe(this) {

            when (it) {

                is RensaToBaseViewModel.Event.Back -> {
                    // With exactly one stacked screen it is popped; with zero or several the main
                    // fragment is reloaded. For example, a count of 2 reloads the main screen
                    // rather than popping twice.
                    if (supportFragmentManager.backStackEntryCount == 1) resetFragments()
                    else showMainScreenFragment()
                }

                is RensaToBaseViewModel.Event.Reset -> resetFragments()

                is RensaToBaseViewModel.Event.SearchOption -> {

                    // The single-selection type keeps the current title, since it opens as a
                    // dialog rather than a full screen.
                    var optionType =  "SELECTIONTYPE"

                    if(isSingleSelectionTypeRedesign(it.option)){
                        optionType =  "SINGLESELECTIONTYPE"
                    }else  supportActionBar?.setTitle(it.option.display_value)

                    openSearchSelection(it.option,optionType)
                }

                is RensaToBaseViewModel.Event.SuggestionOption -> {
                    supportActionBar?.setTitle(it.title)
                    openSearchSelection(it.option,"SUGGESTIONTYPE")
                }

                is RensaToBaseViewModel.Event.RangeOption -> {
                    supportActionBar?.setTitle(it.option.display_value)
                    openRangeSelection(it.option)
                }

                is RensaToBaseViewModel.Event.IncomeOption -> {
                    supportActionBar?.setTitle(it.option.display_value)
                    showIncomeSelection(it.option)
                }

                is RensaToBaseViewModel.Event.ListOption ->{
                    var optionType =  "SELECTIONTYPE"

                    // Both branches set the same title; only the option type passed on differs.
                    if(isSingleSelectionTypeRedesign(it.option)){
                        optionType =  "SINGLESELECTIONTYPE"
                        supportActionBar?.setTitle(it.option.display_value)
                    }else supportActionBar?.setTitle(it.option.display_value)

                    openListSelection(it.option,optionType)
                }

                is RensaToBaseViewModel.Event.TitledOption ->{
                    supportActionBar?.setTitle(it.title)
                    openSearchSelection(it.option,it.optionType)
                }


                is RensaToBaseViewModel.Event.Error -> Toast.makeText(this,"Error! Try again!",Toast.LENGTH_SHORT).show()

                is RensaToBaseViewModel.Event.Done -> {
                    // In registration with bucket A this goes to SplitPageActivity with RESULT_OK.
                    // Any other bucket runs onboarding, which finishes only on success. Outside
                    // registration, landing "home" opens MainActivity and skips the result;
                    // anything else returns RESULT_OK and finishes.
                    baseRensaToViewModel.resetState()
                    MyApplication.getInstance().isFilterSelected = false
                    if (intent != null && intent.extras != null && isRegFlow) {
                        if (quickSplitAb == ExperimentBucket.A) {
                            val intent = Intent(this,SplitPageActivity::class.java)
                            intent.putExtra("payment_reference", "partner_preference")
                            startActivity(intent)
                            setResult(RESULT_OK, Intent())
                            finish()
                        } else {
                            runOnboardingFlow()
                        }
                    } else {
                        if (intent != null && intent.extras != null) {
                            // A missing landing extra reads as an empty string, which falls
                            // through to the plain RESULT_OK exit.
                            val name = intent?.extras?.getString(landingKey, "")
                            if ("home" == name) {
                                openMainActivity()
                                return@observe
                            }
                        }
                        setResult(RESULT_OK, Intent())
                        finish()
                    }

                }

                is RensaToBaseViewModel.Event.ReviewChanges -> {
                    // The dialog cannot be dismissed: Continue marks the changes reviewed and
                    // submits again, while Cancel marks them not reviewed and submits nothing.
                    showConfirmDialog("Review your changes",it.response.msg)
                }

                else -> {}
            }
        }
    }

    private fun showSaveChangesSheet(){

        val ft= supportFragmentManager.beginTransaction()
        val bottomSheetRensaToReviewChangeFragment = RensaToSaveChangesBottomSheet().apply {
            // super here is the activity's own default back, so discarding skips the override and
            // cannot reopen this sheet.
            onDiscard = { super.onBackPressed() }
            onSave = { baseRensaToViewModel.submitChanges() }
        }
        ft.add(bottomSheetRensaToReviewChangeFragment,"Save Changes BottomSheet").commit()
    }

    private fun showMainScreenFragment() {
        val intent = Intent().apply {
            putExtra("SCREENNAME", screenName)
            putExtra("isRegFlow", isRegFlow)
        }
        loadFragment(RensaToRedesignScreenFragment(), binding.container.id, intent)
    }

    private fun setupToolbar(){
        setSupportActionBar(toolbar)
        supportActionBar?.let {
            // Registration shows the logo with no up arrow; other callers get the up arrow and a
            // title.
            if (isRegFlow) {
                it.setLogo(R.drawable.logo_toolbar)
                it.setDisplayUseLogoEnabled(true)
            }
            else {
                it.setDisplayHomeAsUpEnabled(true)
                it.setDisplayShowHomeEnabled(true)
                it.setDisplayShowTitleEnabled(true)
            }
        }

        updateActionBar(isRegFlow)
    }

    private fun applyTrackingScreenName(){
        // caller is an ordinal into FRAGMENT_TYPE; when extras exist but caller is absent, getInt
        // returns 0 and the first entry is used. Only the two preference types set a screen log
        // name.
        intent.extras?.getInt("caller")?.let {
            when(AppConstants.FRAGMENT_TYPE.values()[it]){
                AppConstants.FRAGMENT_TYPE.PARTNER_PREFENCES -> TrackingHelper.setCustomScreenLogName(TrackingHelper.SCREENLOGGER.PARTNERPREFERENCES)
                AppConstants.FRAGMENT_TYPE.CONTACT_FILTER -> TrackingHelper.setCustomScreenLogName(TrackingHelper.SCREENLOGGER.CONTACTFILTERS)
                else -> {}
            }
        }
    }

    private fun showConfirmDialog(title : String,message : String){
        // The MyDialog style is applied only when isPhoneVerLolipop returns true.
        val mDialogBuilder: AlertDialog.Builder =
            if (ZalvaraUtils.isPhoneVerLolipop()) AlertDialog.Builder(
                this,
                R.style.MyDialog
            ) else AlertDialog.Builder(this)

        mDialogBuilder.setCancelable(false)
            .setTitle(title)
            .setMessage(message)
            .setNegativeButton("CANCEL") { dialogInterface, i -> onCancelClicked(dialogInterface,i) }
            .setPositiveButton("Continue") { dialogInterface, i -> onContinueClicked(dialogInterface,i) }
            .show()
    }

    private fun onCancelClicked(dialogInterface: DialogInterface, i: Int){
        baseRensaToViewModel.setChangesReviewed(false)
    }

    private fun onContinueClicked(dialogInterface: DialogInterface, i: Int){
        baseRensaToViewModel.setChangesReviewed(true)
        baseRensaToViewModel.submitChanges()
    }

    private fun observeResources(){
        baseRensaToViewModel.optionsResource.observe(this) {
            when (it.status) {

                Status.SUCCESS -> {
                    // Only a success that carries data takes the snapshot, and only while options
                    // is still empty, so later reloads keep the original baseline.
                    it.data?.let { _ ->
                        if(options.isEmpty()){
                            options = baseRensaToViewModel.currentOptions
                        }
                    }
                }

                else -> {}
            }
        }
    }
}
