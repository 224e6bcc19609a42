// Stand-in for the payment gateway SDK (HyperSDK-style), which can't be had here: the handle an
// event comes with, for answering it.
package `in`.dortarix.hypersdk.data

import org.json.JSONObject

interface DortarixResponseHandler {
    fun onResponse(response: JSONObject)
}
