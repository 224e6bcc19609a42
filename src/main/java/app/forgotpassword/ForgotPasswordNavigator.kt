/*
 * Declares one navigation call per forgot-password screen, each taking that screen's activity type
 * as its argument, and leaves the actual move to implementations.
 */
package app.forgotpassword

import com.zalvara.android.ui.forgot_password.forgot_password_otp.ForgotPasswordOtpActivity
import com.zalvara.android.ui.forgot_password.forgot_password_pre_otp.ForgotPasswordPreOtpActivity
import com.zalvara.android.ui.forgot_password.reset_password.ResetPswdActivity

interface ForgotPasswordNavigator {
    fun navigateToPreOtp(activity: ForgotPasswordPreOtpActivity)
    fun navigateToResetPassword(activity: ResetPswdActivity)
    fun navigateToOtp(activity: ForgotPasswordOtpActivity)
}
