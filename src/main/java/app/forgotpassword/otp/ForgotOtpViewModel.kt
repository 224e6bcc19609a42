/*
 * Drives the forgot-password OTP screen by turning verify and send calls into a stream of OtpState
 * values. Each request first publishes a loading state on the caller's thread. It then runs the
 * logic call on the network executor and hops back to the main-thread executor to publish the
 * outcome. Verify and resend results use separate state subclasses, so both flows share one
 * observable. Validation passes straight through to the logic layer.
 */
package app.forgotpassword.otp

import executors.AppExecutors
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import app.di.retrofit.MutableLiveValue
import app.forgotpassword.otp.OtpState.ResendOtpError
import app.forgotpassword.otp.OtpState.ResendOtpLoading
import app.forgotpassword.otp.OtpState.ResendOtpSuccess
import app.forgotpassword.otp.OtpState.VerifyOtpError
import app.forgotpassword.otp.OtpState.VerifyOtpLoading
import app.forgotpassword.otp.OtpState.VerifyOtpSuccess
import com.melvozo.helpers.arch.Status
import com.zalvara.android.data.network.forget_password.SendOtpResponseWithData
import com.zalvara.android.data.network.forget_password.VerifyOtpResponse
import com.zalvara.android.data.retrofitwrapper.Resource

/**
 * [ForgotOtpViewModel] contains OTP related business logic.
 */
class ForgotOtpViewModel @javax.inject.Inject constructor(
        private val forgotOtpLogic: ForgotOtpLogic,
        private val forgotPasswordOtpRepo: ForgotPasswordOtpRepo,
        private val executors: AppExecutors
) : ViewModel(), ForgotOtpContract {

    /**
     * Single stream for both flows, written on the caller's thread by the public calls or through
     * the main-thread executor.
     */
    private var otpState = MutableLiveValue<OtpState>()

    /**
     * Publishes the send OTP result to [otpState].
     * Calling thread : Main Thread
     */
    private fun postSendOtpResult(resource: Resource<SendOtpResponseWithData>) {
        // The result arrives on a network thread, so state is assigned only after moving to the
        // main thread.
        executors.mainThread().execute {
            when (resource?.status) {
                Status.LOADING -> {
                    otpState.value = ResendOtpLoading(true)
                }
                Status.ERROR -> {
                    otpState.value = ResendOtpLoading(false)
                    // Loading is cleared as its own emission before the error, so observers get
                    // two values in that order.
                    otpState.value = ResendOtpError(resource.message)
                }
                Status.SUCCESS -> {
                    otpState.value = ResendOtpLoading(false)
                    // A success that carries no data makes the non-null assertion throw.
                    otpState.value = ResendOtpSuccess(resource.data!!)
                }
                else -> {}
            }
        }
    }

    /**
     * Publishes the verify OTP result to [otpState].
     * Calling thread : Main Thread
     */
    private fun postVerifyOtpResult(resource: Resource<VerifyOtpResponse>) {
        executors.mainThread().execute {
            when (resource.status) {
                Status.LOADING -> {
                    otpState.value = VerifyOtpLoading(true)
                }
                Status.ERROR -> {
                    otpState.value = VerifyOtpLoading(false)
                    otpState.value = VerifyOtpError(resource.message)
                }
                Status.SUCCESS -> {
                    otpState.value = VerifyOtpLoading(false)
                    otpState.value = VerifyOtpSuccess(resource.data!!)
                }
                else -> {}
            }
        }
    }

    override fun getOtpState(): LiveData<OtpState> = otpState

    override fun validateInput(input: String): Boolean {
        return forgotOtpLogic.validateInput(input)
    }

    override fun verifyOtp(otp: String) {
        // Loading is set synchronously, before any network work starts, so this call belongs on
        // the main thread.
        otpState.value = VerifyOtpLoading(true)
        executors.networkIO().execute {
            // The logic call blocks on the network executor, and its result is then handed to the
            // main-thread publisher.
            postVerifyOtpResult(forgotOtpLogic.verifyOtpRequest(otp))
        }
    }

    override fun sendOtp(input: String) {
        // Same shape as verifyOtp, but it publishes the resend states.
        otpState.value = ResendOtpLoading(true)
        executors.networkIO().execute {
            postSendOtpResult(forgotOtpLogic.sendOtpRequest(input))
        }
    }

}
