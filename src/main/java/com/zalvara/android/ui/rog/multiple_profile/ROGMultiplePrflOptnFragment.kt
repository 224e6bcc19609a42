/*
 * Collects a free-text reason and submits a request to delete the member's other profiles, then
 * routes the user according to the server's reply. A submit click hides the keyboard, builds the
 * parameters and calls deleteOtherProfiles on the view model. The delete result is observed once:
 * success plays a button animation, shows a success image and, after a delay, calls
 * handleDeleteResponse. That method either stores a login token and opens the main screen, logs
 * out, fetches the overview to open a stop page, or opens screening. The submitInProgress flag is
 * shared with onResume so the button is restored when the user comes back.
 */
package com.zalvara.android.ui.rog.multiple_profile

import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.graphics.drawable.Animatable
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.ScrollView
import androidx.core.view.ViewCompat
import androidx.lifecycle.ViewModelProvider
import com.google.gson.Gson
import com.zalvara.android.MyApplication
import com.zalvara.android.data.network.models.ROGMultplDeleteOtrModel
import com.zalvara.android.data.network.models.ROGOverviewModel
import com.zalvara.android.data.preference.AppPreferenceHelper
import com.zalvara.android.data.preference.PreferenceUtil
import com.zalvara.android.ui.matches.BaseFragment
import com.zalvara.android.ui.matches.revamp.BaseActivity
import com.zalvara.android.ui.main.MainActivity
import com.zalvara.android.ui.rog.ROGScreeningActivity
import com.zalvara.android.ui.rog.ROGStopPageActivity
import com.zalvara.android.utils.ZalvaraUtils
import com.zalvara.android.utils.Utility
import com.zalvara.android.utils.constants.AppConstants
import com.telishaadi.android.R
import tracker.ActivityTracker
import app.chat.di.Injector
import tb.RogMultiplePrflOptnBinding
import rogprofile.ROGProfileViewModel
import app.data.selfie.UiState
import javax.inject.Inject

class ROGMultiplePrflOptnFragment : BaseFragment() {
    /**
     * Filled from the fragment arguments and merged last into the request parameters, so any key
     * it shares with buildRequestParams overwrites that value.
     */
    private val extraParams = HashMap<String, String>()
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory
    private lateinit var viewModel: ROGProfileViewModel
    private lateinit var binding: RogMultiplePrflOptnBinding
    /**
     * Not measured from the window: it flips on every global layout callback, and hideKeyboard
     * forces it back to false.
     */
    private var keyboardVisible = false
    /**
     * Set when the success image replaces the button; onResume reads it to put the button back and
     * then clears it.
     */
    private var submitInProgress = false


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = RogMultiplePrflOptnBinding.inflate(LayoutInflater.from(context))
        // Must run before the ViewModelProvider call below, because viewModelFactory is lateinit
        // and is only set by injection.
        Injector.getInjector().inject(this)
        activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
        // Runs before any submission can happen, so extraParams is complete by the time
        // buildRequestParams merges it.
        restoreHiddenFields(arguments)
        viewModel = ViewModelProvider(this, viewModelFactory).get(ROGProfileViewModel::class.java)
        registerKeyboardListener()
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        if (keyboardVisible) hideKeyboard(binding.edtReason)
        if (submitInProgress) {
            binding.btnSubmit.isEnabled = true
            binding.btnSubmit.visibility = View.VISIBLE
            binding.imgSuccess.visibility = View.GONE
            // Above KITKAT animateDeleteSuccess morphed the button with startAnimation, so it is
            // reverted; below that the text was cleared, so it is written back.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT)
                binding.btnSubmit.revertAnimation()
            else
                binding.btnSubmit.text = "SUBMIT"
            submitInProgress = false
        }
    }

    public override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.btnSubmit.setOnClickListener { onSubmitClicked() }
        binding.scrollView.setOnClickListener { onScrollViewClicked() }
    }

    /**
     * Branch order matters: a non-null doLogin wins even if stopPage is also set. A stopPage of
     * "deactivated" in any letter case logs out. Any other non-null stopPage, including an empty
     * one, reloads the overview, which leads to the stop page. If neither field is set, the
     * screening activity opens.
     */
    fun handleDeleteResponse(rogMultplDeleteOtrModel: ROGMultplDeleteOtrModel) {
        "onResponse stopPage" + rogMultplDeleteOtrModel.rogDltOtrData.stopPage + " suc ? " + rogMultplDeleteOtrModel.success
        if (rogMultplDeleteOtrModel.rogDltOtrData.doLogin != null) {
            // Saves the returned token before navigating, so the main screen starts with it
            // already stored.
            AppPreferenceHelper.getInstance(activity)
                    .abcToken = rogMultplDeleteOtrModel.rogDltOtrData.doLogin
            PreferenceUtil.getInstance(activity).removePreferences("reg_logger")
            navigateToMainActivity()
        } else if (rogMultplDeleteOtrModel.rogDltOtrData.stopPage != null && rogMultplDeleteOtrModel.rogDltOtrData.stopPage.equals("deactivated", ignoreCase = true))
            ZalvaraUtils.logout(MyApplication.getAppContext())
        else if (rogMultplDeleteOtrModel.rogDltOtrData.stopPage != null) {
            reloadOverview()
        } else {
            activity?.startActivity(Intent(activity!!, ROGScreeningActivity::class.java))
        }
    }

    private fun playSuccessAnimationAndSubmit(data: ROGMultplDeleteOtrModel) {
        val d = binding.imgSuccess.drawable
        (d as Animatable).start()
        showLoadingThenHandleResponse(data)
    }

    private fun resubmitDeleteAfterDelay(data: ROGMultplDeleteOtrModel) {
        showLoadingThenHandleResponse(data)
    }

    private fun showLoadingThenHandleResponse(data: ROGMultplDeleteOtrModel) {
        submitInProgress = true
        binding.btnSubmit.visibility = View.INVISIBLE
        binding.imgSuccess.visibility = View.VISIBLE
        ViewCompat.setElevation(binding.imgSuccess, 5F)
        // Gives the success animation 800 ms to play. isAdded skips handling if the fragment has
        // been detached in the meantime.
        Handler().postDelayed({
            if (isAdded) handleDeleteResponseDelayed(data)
        }, 800)
    }

    private fun handleDeleteResponseDelayed(it: ROGMultplDeleteOtrModel) {
        handleDeleteResponse(it)
    }

    /**
     * Requests the ROG overview.
     */
    private fun requestOverview() {
        if (!Utility.checkInternetAvailable(activity) == true) {
            (activity as BaseActivity).showMessage(getString(R.string.toast_internet_unavailable))
            return
        }
        // enc and reg_logger are sent only when a stored value exists; the fixed keys are always
        // present.
        val initialMap = HashMap<String, String>().apply {
            put("regmode", "native-app")
            put("format", "mobile")
            if (AppPreferenceHelper.getInstance(activity)
                            .getPreference("enc") != null) {
                put("enc",
                        AppPreferenceHelper.getInstance(activity)
                                .getPreference("enc")!!)
            }

            if (AppPreferenceHelper.getInstance(activity)
                            .getPreference("reg_logger") != null) {
                put("reg_logger",
                        AppPreferenceHelper.getInstance(activity)
                                .getPreference("reg_logger")!!)
            }
        }
        val params = ZalvaraUtils.addDefaultParameter(activity, initialMap)
        viewModel.fetchOverview(params)
        // observeOverviewResult returns early once an observer exists, so repeated reloads do not
        // stack observers.
        observeOverviewResult()
    }

    private fun registerKeyboardListener() {
        binding.scrollView.viewTreeObserver
                .addOnGlobalLayoutListener { onKeyboardLayoutChanged() }
    }

    /**
     * Because the flag only toggles, this assumes layout passes alternate between keyboard shown
     * and hidden. When it is considered shown, the view scrolls to the bottom to keep the reason
     * field and button visible; otherwise it returns to the top.
     */
    private fun onKeyboardLayoutChanged() {
        val r = Rect()
        binding.root.getWindowVisibleDisplayFrame(r)
        keyboardVisible = !keyboardVisible
        if (keyboardVisible) {
            binding.scrollView.smoothScrollTo(0, binding.scrollView.bottom)
        } else {
            binding.scrollView.fullScroll(ScrollView.FOCUS_UP)
        }
    }
    /**
     * Login keys come from preferences, remarks from the reason field, and the country code and
     * action are fixed values. putAll comes last so the argument fields are included and can
     * override.
     */
    private fun buildRequestParams(): Map<String, String> =
            HashMap<String, String>().apply {
                put("memberlogin",
                        PreferenceUtil.getInstance(activity?.applicationContext)
                                .getPreference("memberlogin"))
                put("randomkey",
                        PreferenceUtil.getInstance(activity?.applicationContext)
                                .getPreference("randomkey"))
                put("regmode",
                        "native-app")
                put("mobile_country_code",
                        "+91|India")
                put("remarks", binding.edtReason.text.toString())
                put("confirm_action",
                        "multiple-profiles")
                put("format",
                        "mobile")
                putAll(extraParams)
            }
    private fun hideKeyboard(view: View) {
        val imm = activity!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // With HIDE_NOT_ALWAYS the system keeps a keyboard the user opened explicitly, but the
        // flag is cleared regardless.
        imm.hideSoftInputFromWindow(view.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
        keyboardVisible = false
    }
    private fun observeDeleteResult() {
        // Observing with the fragment as lifecycle owner; the guard keeps repeated submits from
        // registering duplicate observers that would each animate and navigate.
        if (viewModel.getDeleteResult().hasObservers()) return
        viewModel.getDeleteResult().observe(this
        ) { onDeleteResultChanged(it) }
    }
    /**
     * Loading shows the loader and Error hides it. On error, a message appears only when the host
     * is a BaseActivity. Success hides the loader and requires non-null data.
     */
    private fun onDeleteResultChanged(result: UiState<ROGMultplDeleteOtrModel>) { when (result) {
        is UiState.Error -> {
            setLoaderVisible(false)
            if (activity is BaseActivity) {
                (activity as BaseActivity)
                        .showMessage(getString(R.string.something_went_wrong_error))
            }
        }
        is UiState.Success -> {
            setLoaderVisible(false)
            animateDeleteSuccess(result.data!!)
        }
        is UiState.Loading -> {
            setLoaderVisible(true)
        }
    } }


    private fun observeOverviewResult() {
        if (viewModel.getOverviewResult().hasObservers()) return
        viewModel.getOverviewResult().observe(this
        ) { onOverviewResultChanged(it) }
    }

    /**
     * Handles the overview fetch the same way as the delete result, except that success opens the
     * stop page with the returned model.
     */
    private fun onOverviewResultChanged(result: UiState<ROGOverviewModel>) { when (result) {
        is UiState.Error -> {
            setLoaderVisible(false)
            if (activity is BaseActivity) {
                (activity as BaseActivity)
                        .showMessage(getString(R.string.something_went_wrong_error))
            }
        }
        is UiState.Success -> {
            setLoaderVisible(false)
            openStopPage(result.data!!)
        }
        is UiState.Loading -> {
            setLoaderVisible(true)
        }
    } }

    private fun submitReason() {
        hideKeyboard(binding.edtReason)
        // When offline, the message shows only if the host is a BaseActivity, and the observer
        // below is registered either way, once.
        if (Utility.checkInternetAvailable(activity)) {
            val params = ZalvaraUtils.addDefaultParameter(
                    activity?.applicationContext, buildRequestParams())
            viewModel.deleteOtherProfiles(params)
        }else if (activity is BaseActivity) {
                (activity as BaseActivity)
                        .showMessage(getString(R.string.toast_internet_unavailable))
            }

        observeDeleteResult()
    }

    private fun onSubmitClicked() {
        submitReason()
    }

    private fun onScrollViewClicked() {
        if (keyboardVisible) hideKeyboard(binding.edtReason)
    }
    /**
     * A null bundle leaves extraParams empty. With a bundle, each listed key is read with !!, so
     * one missing key throws while the view is being created.
     */
    private fun restoreHiddenFields(b: Bundle?) {
        if (b != null) {
            extraParams["mobile_country_code_hidden"] =
                    b.getString("mobile_country_code_hidden")!!
            extraParams["mobile_contact_std_hidden"] =
                    b.getString("mobile_contact_std_hidden")!!
            extraParams["mobile_contact_number_hidden"] =
                    b.getString("mobile_contact_number_hidden")!!

            // TPE
            extraParams["tpe_phone_track"] =
                    b.getString("tpe_phone_track")!!
            extraParams["tpe_phone_bucket"] =
                    b.getString("tpe_phone_bucket")!!
            extraParams["tpe_phone_entry_point_referrer"] =
                    b.getString("tpe_phone_entry_point_referrer")!!
            extraParams["tpe_phone_previous_page_url"] =
                    b.getString("tpe_phone_previous_page_url")!!
            extraParams["tpe_phone_landing_page_url"] =
                    b.getString("tpe_phone_landing_page_url")!!
            extraParams["tpe_phone_landing_page_name"] =
                    b.getString("tpe_phone_landing_page_name")!!
            extraParams["tpe_phone_type"] =
                    b.getString("tpe_phone_type")!!
            extraParams["tpe_phone_platform"] =
                    b.getString("tpe_phone_platform")!!
        }
        "bundle" + b
    }
    /**
     * Both branches end in showLoadingThenHandleResponse, so the response is handled about 1100 ms
     * after success above KITKAT (300 + 800) and 900 ms below it (100 + 800).
     */
    private fun animateDeleteSuccess(data: ROGMultplDeleteOtrModel) {
        val sdk = android.os.Build.VERSION.SDK_INT
        if (sdk > Build.VERSION_CODES.KITKAT) {
            binding.btnSubmit.startAnimation()
            val handler = Handler()
            handler.postDelayed({ playSuccessAnimationAndSubmit(data) }, 300)
        } else {
            // Older versions get no morph animation; clearing the text and drawables stands in for
            // it, and onResume writes "SUBMIT" back.
            binding.btnSubmit.text = ""
            binding.btnSubmit.setCompoundDrawables(null, null, null, null)
            val handler = Handler()
            handler.postDelayed({ resubmitDeleteAfterDelay(data) }, 100)
        }
    }
    fun setLoaderVisible(enable: Boolean) {
        binding.loader.visibility = if (enable) View.VISIBLE else View.GONE
    }

    fun navigateToMainActivity() {

        ActivityTracker.track(activity)
        // Assigning flags replaces any earlier value, and the two addFlags calls then add to it,
        // so all three flags end up set. This makes MainActivity the root of a fresh task.
        Intent(activity, MainActivity::class.java).apply {
            //clearing back stack
            flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            // The receiver gets the enum's ordinal, not its name, so reordering PANEL_ITEMS
            // changes which panel opens.
            putExtra("landing_panel", AppConstants.PANEL_ITEMS.DAILY10.ordinal)

        }.also {
            startActivity(it)
            activity?.supportFragmentManager?.popBackStack()
            activity?.finish()
        }
        // Set only after the main activity has been started and the host finished.
        ZalvaraUtils.isThisLaunch = true
    }

    fun openStopPage(rogOverviewModel: ROGOverviewModel){


        val intent = Intent(activity, ROGStopPageActivity::class.java)
        // The overview model travels as JSON under "rogData", so the stop page must parse it with
        // a compatible Gson model.
        intent.putExtra("rogData", Gson().toJson(rogOverviewModel))
        startActivity(intent)
        activity?.finish()
    }
    fun reloadOverview(){
        requestOverview()
    }

    companion object {
        private const val TAG = "ROgMultipleProfile"
    }
}
