/*
 * Runs the selfie liveness check for the ROG flow and acts on its outcome. Each step is saved and
 * tracked as a SelfieVerificationTrackingPayload status through SelfieVerificationViewModel. A
 * retry click launches the liveness SDK. onActivityResult then submits a successful result, counts
 * cancellations and sends the user to ID proof after the second one, or shows a retry message. A
 * successful upload triggers an overview request, whose result either logs the user in and opens
 * MainActivity or opens the stop page. setUp must run only after the binding and viewModel are
 * assigned in onCreate.
 */
package com.zalvara.android.ui.rog.idproof

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import app.data.selfie.UiState
import app.chat.di.Injector
import co.quarofen.livenesscheck.LivenessApiResponse
import co.quarofen.livenesscheck.LivenessHelper
import co.quarofen.livenesscheck.LivenessResponse
import com.google.gson.Gson
import com.zalvara.android.data.network.models.ROGOverviewModel
import com.zalvara.android.data.network.selfie_verification.VideoStatusRequestModel
import com.zalvara.android.data.preference.AppPreferenceHelper
import com.zalvara.android.ui.matches.revamp.BaseActivity
import com.zalvara.android.ui.main.MainActivity
import com.zalvara.android.ui.rog.ROGStopPageActivity
import com.zalvara.android.utils.ZalvaraUtils
import com.zalvara.android.utils.Utility
import com.zalvara.android.utils.constants.AppConstants
import com.telishaadi.android.R
import tracker.ActivityTracker
import bindings.StartSelfieVerificationBinding
import viewmodel.SelfieVerificationViewModel
import liveness.LivenessResultListener
import javax.inject.Inject

class RogSelfieVerificationActivity : BaseActivity(), LivenessResultListener {
    override fun setUp() {
        startSelfieVerificationBinding.retryButton.setOnClickListener(::onRetryClick)
        // saving status this should only be called when user is in this screen
        viewModel.saveStatus(SelfieVerificationTrackingPayload.Status.viewed)
        viewModel.trackStatus(SelfieVerificationTrackingPayload.Status.viewed)
    }

    lateinit var startSelfieVerificationBinding: StartSelfieVerificationBinding
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory
    internal lateinit var viewModel: SelfieVerificationViewModel


    /**
     * Counts liveness attempts starting from 1. The first cancel raises it to 2, and the second
     * cancel leaves for ID proof.
     */
    private var attemptCount = 1

    /**
     * Keeps observeUploadResult from adding another observer to uploadResult each time a result is
     * submitted.
     */
    private var isUploadObserved = false

    private val TAG = "RogSelfie"


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        startSelfieVerificationBinding = DataBindingUtil.setContentView(this, R.layout.activity_rog_selfie_verification)
        Injector.getInjector().inject(this)
        viewModel = ViewModelProvider(this, viewModelFactory).get(SelfieVerificationViewModel::class.java)
        setUp()
    }




    private fun onRetryClick(view: View) {
        startLivenessCheck()
    }

    /**
     * Saves and tracks started before handing control to the liveness SDK.
     */
    override fun startLivenessCheck() {
        viewModel.saveStatus(SelfieVerificationTrackingPayload.Status.started)
        viewModel.trackStatus(SelfieVerificationTrackingPayload.Status.started)
        LivenessHelper.with(this, "YOUR_INVOID_AUTH_KEY").start()
    }




    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 666 is handled here; any other request is left to the base class.
        if (requestCode == 666) {

            when (resultCode) {

                Activity.RESULT_OK -> {
                    viewModel.saveStatus(SelfieVerificationTrackingPayload.Status.completed)
                    viewModel.trackStatus(SelfieVerificationTrackingPayload.Status.completed)
                    // If data or the liveness_result extra is missing, both values below are null
                    // and the submit still goes ahead with nulls.
                    val livenessResponse: LivenessResponse? = data?.getParcelableExtra("liveness_result")

                    val imagePath: String? = livenessResponse?.selfieFilePath
                    val respModel: LivenessApiResponse? = livenessResponse?.livenessApiResponse
                    submitLivenessResult(respModel, imagePath)
                }

                Activity.RESULT_CANCELED -> {
                    viewModel.saveStatus(SelfieVerificationTrackingPayload.Status.cancel)
                    viewModel.trackStatus(SelfieVerificationTrackingPayload.Status.cancel)
                    // after the second cancelled attempt, fall back to the ID proof screen
                    if(attemptCount >= 2){
                        val intent = Intent(this, RogIdProofActivity::class.java)
                        intent.putExtra("medium", this.intent?.getStringExtra("medium"))
                        intent.putExtra("cmtdom", this.intent?.getStringExtra("cmtdom"))
                        intent.putExtra("randomkey", this.intent?.getStringExtra("randomkey"))
                        startActivity(intent)
                        finish()
                    } else {
                        // First cancel: attemptCount goes from 1 to 2 and the screen stays open
                        // for a retry.
                        attemptCount = attemptCount.inc()
                    }
                }

                else -> {
                    // Any other result code shows the failure snackbar and leaves the user on this
                    // screen to retry; a missing extra reads as -1.
                    val config = data?.getIntExtra("authorization_result", -1)
                    showSnackBar("Selfie verification failed, please try again.")
                    when (config) {
                        -1 -> { }
                    }

                }

            }

        }
    }

    /**
     * Turns the SDK response into a VideoStatusRequestModel, submits it, then starts observing the
     * upload. A probability of exactly 0.0 is sent as 0.1, while values such as 0.87, or a null,
     * pass through unchanged. The selfie path fills both the reference and tested image, and the
     * response's utcTimestamp goes into the cmtdom slot.
     */
    override fun submitLivenessResult(respModel: LivenessApiResponse?, imagePath: String?){
        var probability = respModel?.probability

        if(probability == 0.0){
            probability = 0.1
        }
        val liveness = VideoStatusRequestModel.Liveness(probability, 0.0, 0.0)
        val faceSimilarity = VideoStatusRequestModel.FaceSimilarity(liveness, referenceImage = imagePath, tested_image = imagePath)
        val livenessData = VideoStatusRequestModel.LivenessData(faceSimilarity)
        val message = respModel?.message
        val status = respModel?.status
        val cmtdom = respModel?.utcTimestamp
        val txnid = respModel?.transactionId
        val uid = respModel?.userId
        val videoRequestModel = VideoStatusRequestModel(livenessData, message,status, txnid, uid, cmtdom  )
        viewModel.submitLiveness(videoRequestModel)
        observeUploadResult()
    }

    /**
     * The observer is tied to this activity's lifecycle. Success hides progress and goes on to
     * requestRogOverview, Error shows its message or an empty string, and Loading shows progress.
     */
    private fun observeUploadResult() {
        if (isUploadObserved) return
        isUploadObserved = true
        viewModel.uploadResult.observe(this) {
            when(it){
                is UiState.Success -> {
                    showProgress(false)
                    showMessage("Selfie uploaded successfully!!")
                    requestRogOverview()
                }
                is UiState.Error -> {
                    showProgress(false)
                    showMessage(it.message.orEmpty())
                }
                is UiState.Loading -> {
                    showProgress(true)
                }
                else -> "" + it
            }
        }
    }

    /**
     * Without a connection it only shows a message. Otherwise it always sends regmode and format,
     * adds enc and reg_logger only when those preferences are set, adds whatever
     * addDefaultParameter supplies, and then observes the result.
     */
    override fun requestRogOverview() {
        if (!Utility.checkInternetAvailable(this)) {
            showMessage(getString(R.string.toast_internet_unavailable))
            return
        }
        val apiParams = HashMap<String, String>()
        apiParams.put(
            "regmode", "native-app"
        )
        apiParams.put(
            "format", "mobile"
        )
        if (AppPreferenceHelper.getInstance(this)
                .getPreference("enc") != null
        ) {
            val enc_value: String = AppPreferenceHelper.getInstance(this)
                .getPreference("enc")
            apiParams.put(
                "enc",
                enc_value
            )
        }
        if (AppPreferenceHelper.getInstance(this)
                .getPreference("reg_logger") != null
        ) {
            val regLogger: String = AppPreferenceHelper.getInstance(this)
                .getPreference("reg_logger")
            apiParams.put(
                "reg_logger",
                regLogger
            )
        }
        val params: Map<String, String> = ZalvaraUtils.addDefaultParameter(this, apiParams)
        viewModel.fetchRogOverview(params)
        observeRogOverview()
    }

    private fun observeRogOverview() {
        // Error and Loading are handled as in the upload observer; Success passes its data on to
        // handleRogOverview.
        viewModel.rogOverviewResult.observe(this) {
            when(it){
                is UiState.Error -> {
                    showProgress(false)
                    showMessage(it.message.orEmpty())
                }
                is UiState.Success -> {
                    showProgress(false)
                    handleRogOverview(it.data!!)
                }
                is UiState.Loading -> {
                    showProgress(true)
                }
            }
        }
    }

    /**
     * doLogin takes precedence: when present, the token is stored, login starts and MainActivity
     * opens, whatever stopPage holds. Otherwise a non-null stopPage opens ROGStopPageActivity with
     * the whole model as JSON under rogData and closes this screen. With neither set, nothing
     * happens.
     */
    override fun handleRogOverview(rogOverviewModel: ROGOverviewModel) {

        if(rogOverviewModel.rogOverviewData.doLogin != null){
            viewModel.setAbcToken(rogOverviewModel.rogOverviewData.doLogin)
            viewModel.loginWithAbcToken()
            openMainActivity()
        }
        else if(rogOverviewModel.rogOverviewData.stopPage != null){
            val intent = Intent(this, ROGStopPageActivity::class.java).apply {
                putExtra("rogData", Gson().toJson(rogOverviewModel))
            }
            startActivity(intent)
            finish()
        }

    }


    override fun showProgress(show: Boolean){
        startSelfieVerificationBinding.progressView.isVisible = show
    }


    /**
     * Registers this activity with ActivityTracker, then clears the task so MainActivity becomes
     * its root. It lands on the DAILY10 panel by its ordinal and sets isThisLaunch.
     */
    private fun openMainActivity() {
        ActivityTracker.register(this@RogSelfieVerificationActivity)
        val intent = Intent(this@RogSelfieVerificationActivity, MainActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)

        //send on what panel open
        intent.putExtra(
            "landing_panel",
            AppConstants.PANEL_ITEMS.DAILY10.ordinal
        )
        startActivity(intent)
        ZalvaraUtils.isThisLaunch = true
    }
}
