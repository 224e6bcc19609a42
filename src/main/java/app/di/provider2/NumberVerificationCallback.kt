/*
 * Callback notified with the activity when number verification starts.
 */
package app.di.provider2

import com.zalvara.android.ui.number_verification.NewNumberVerificationActivity

interface NumberVerificationCallback {
    fun onVerificationStarted(activity: NewNumberVerificationActivity)
}
