// Stand-in: the Paytm SDK's transaction callback, under the name the app's code imports.
package payment

import android.os.Bundle

interface PaytmSdkCallback {
    fun onTransactionResponse(bundle: Bundle?)
    fun onNetworkUnavailable()
    fun onTransactionCancel(message: String?, bundle: Bundle?)
    fun onClientAuthFailed(message: String?)
    fun onBackPressCancel()
    fun onUiError(message: String?)
    fun onErrorLoadingPage(code: Int, message: String?, detail: String?)
}
