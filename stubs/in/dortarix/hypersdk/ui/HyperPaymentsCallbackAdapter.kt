// Stand-in for the payment gateway SDK (HyperSDK-style), which can't be had here: the callback that
// receives the gateway's events (initiate_result, process_result).
package `in`.dortarix.hypersdk.ui

import `in`.dortarix.hypersdk.data.DortarixResponseHandler
import org.json.JSONObject

abstract class HyperPaymentsCallbackAdapter {
    abstract fun onEvent(json: JSONObject, responseHandler: DortarixResponseHandler)
}
