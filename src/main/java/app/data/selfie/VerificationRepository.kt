/*
 * Wraps network calls and stored preferences for the selfie verification flow, turning blocking
 * Retrofit responses into Resource results. Two loaders go through a shared default REST client.
 * The video submission goes through the selfie verification API client, which is read once at
 * construction. The overview call is handed straight to an injected API. Session values such as
 * the member login and reg logger come from the preference helper, and the video submission reads
 * both before sending.
 */
package app.data.selfie

import com.melvozo.helpers.arch.Status
import com.zalvara.android.data.network.RetroFitRestDefaultClient
import com.zalvara.android.data.network.models.ROGMultplDeleteOtrModel
import com.zalvara.android.data.network.models.ROGOverviewModel
import com.zalvara.android.data.network.selfie_verification.RetrofitSelfieVerificationClient
import com.zalvara.android.data.network.selfie_verification.SOASelfieVerificationApi
import com.zalvara.android.data.network.selfie_verification.VideoStatusRequestModel
import com.zalvara.android.data.network.selfie_verification.VideoStatusResponseModel
import com.zalvara.android.data.network.soa_api.base.GenericData
import com.zalvara.android.data.preference.IPreferenceHelper
import com.zalvara.android.data.preference.getMemberLogin
import com.zalvara.android.data.retrofitwrapper.Resource
import rog.RogOverviewApi

class VerificationRepository(
    private val preferenceHelper: IPreferenceHelper,
    private var retrofitSelfieVerificationClient: RetrofitSelfieVerificationClient,
    private val rogOverviewApi : RogOverviewApi
) {

    private val defaultClient = RetroFitRestDefaultClient.getClient()
    private val soaClient: SOASelfieVerificationApi =
        retrofitSelfieVerificationClient.soaClient

    fun loadMultiDeleteOtr(options: Map<String, String>): Resource<ROGMultplDeleteOtrModel> {
        var resource: Resource<ROGMultplDeleteOtrModel> = Resource.loading()
        // execute() runs the call synchronously and sits before the try, so a failure to send
        // propagates to the caller; a non-successful response leaves the result in the loading
        // state.
        val response = defaultClient.loadRogDltOtrApi(options).execute()
        try {
            if (response.isSuccessful) {
                resource = Resource.success(response.body())
            }
        } catch (e: Exception) {
            resource = Resource.error(e.message)
        }
        return resource
    }

    fun loadClearIdProfileRule(options: Map<String, String>): Resource<ROGOverviewModel> {
        var resource: Resource<ROGOverviewModel> = Resource.loading()
        val response = defaultClient.loadRogClrIdPrfRuleApi(options).execute()
        try {
            if (response.isSuccessful) {
                resource = Resource.success(response.body())
            }
        } catch (e: Exception) {
            resource = Resource.error(e.message)
        }
        return resource
    }

    /**
     * Returns whatever the injected API's fetchOverview returns, without wrapping it in a
     * Resource.
     */
    fun loadRogOverview(options:Map<String, String>) =   rogOverviewApi.fetchOverview(options)

    fun getMemberLogin() = preferenceHelper.getMemberLogin()

    fun getRegLogger(): String = preferenceHelper.regLogger

    fun clearRegLogger() {
        preferenceHelper.setRegLogger(null)
    }

    fun setAbcToken(s: String?) {
        preferenceHelper.setAbcToken(s)
    }

    fun submitVideoVerification(requestModel: VideoStatusRequestModel): Resource<GenericData<VideoStatusResponseModel?>?> {
        // Both identifiers are read from preferences at call time and passed along with the
        // request body.
        val regLogger = this.preferenceHelper.regLogger
        val memberLogin = this.preferenceHelper.memberInfo.memberLogin
        val response =
            soaClient.setDataForVideoVerification(memberLogin, regLogger, requestModel).execute()
        var resource = Resource<GenericData<VideoStatusResponseModel?>?>(Status.LOADING, null, null)
        try {
            if (response.isSuccessful) {
                val responseMsg = response.body().toString()
                resource = Resource.success(response.body())
            } else {
                // Unlike the other loaders, a non-successful response here becomes an error
                // carrying the HTTP status message, and any exception inside the try becomes a
                // fixed generic message.
                resource = Resource.error(response.message())
                val errorMsg = response.errorBody().toString()
            }
        } catch (e: Exception) {
            resource = Resource.error("Something went wrong")
        }
        return resource

    }

}
