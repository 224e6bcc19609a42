/*
 * Implements IBatchApi over Retrofit. Each method builds a call on the generated BatchService,
 * passes the header map taken from the injected provider at call time, and returns what
 * NetworkHandler.handle gives for that call as a Resource. Three methods post to the per-member
 * batch path relative to the base URL. launchBatch builds its own body: an autologin section plus
 * a set of keyed batch requests for the member, sent to a fixed absolute URL.
 */
package app.session

import android.os.Build
import com.zalvara.android.MyApplication
import com.zalvara.android.data.network.models.request.batch.CountBatch
import com.zalvara.android.data.network.models.response.count.CountResponseModel
import com.zalvara.android.data.network.soa_api.base.GenericData
import com.zalvara.android.data.retrofitwrapper.NetworkHandler
import com.zalvara.android.data.retrofitwrapper.Resource
import com.zalvara.android.repo.auth.batch.BatchRequests
import com.zalvara.android.repo.auth.batch.IBatchApi
import com.zalvara.android.repo.auth.batch.LaunchBatchResponse
import com.zalvara.android.repo.auth.batch.MemberAndAppData
import com.zalvara.android.repo.chat.RecentChatProfileBatchResponse
import com.zalvara.android.utils.ZalvaraUtils
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.http.Body
import retrofit2.http.HeaderMap
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path
import javax.inject.Provider as a_2

class RetrofitBatchApi(
    retrofit: Retrofit,
    private val soaHeaderBundle: a_2<Map<String, String>>,
): IBatchApi {

    /**
     * Created once per instance; Retrofit builds the implementation from the annotations on
     * BatchService.
     */
    private val apiClient: BatchService = retrofit.create<BatchService>(BatchService::class.java)



    override fun fetchCount(memberlogin: String, countBatch: CountBatch): Resource<CountResponseModel> {
        val apiCall=apiClient.batchCountRequest(memberlogin, soaHeaderBundle.get(),countBatch)
        return NetworkHandler(apiCall).handle()

    }

    override fun fetchFilteredProfileById(memberlogin: String, batchItems: Map<String,IBatchApi.BatchItem>): Resource<RecentChatProfileBatchResponse> {

        val apiCall = apiClient.fetchFilteredProfiles(memberlogin, soaHeaderBundle.get(), batchItems)
        return NetworkHandler(apiCall).handle()
    }



    /**
     * The service method takes the body before the header map, so the arguments follow that order
     * here.
     */
    override fun fetchMyZalvaraBatchApi1(memberlogin: String, batchItems: Map<String, IBatchApi.BatchItem>): Resource<MemberAndAppData> {
        val apiCall = apiClient.fetchMyZalvaraBatch(memberlogin, batchItems, soaHeaderBundle.get())
        return NetworkHandler(apiCall).handle()
    }

    override fun launchBatch(memberlogin: String, autologinToken: String?, regMode: Boolean): Resource<GenericData<LaunchBatchResponse>> {
        // Registration launches carry an extra header flag
        val headers = if (regMode) soaHeaderBundle.get() + ("regMode" to "Y") else soaHeaderBundle.get()
        // A null token is sent as an empty string. Device id, entry point and app version are read
        // from the header map by the keys x-device, x-entpt and x-appver; if a key is missing, its
        // value is null, which the Any? body type allows through.
        val autologinRequest = mapOf("data" to mapOf("autologin_token" to (autologinToken ?: "")),
                "metadata" to mapOf("autologin_flag" to "true",
                        "device_id" to headers["x-device"],
                        "entry_point" to headers["x-entpt"],
                        "device" to Build.MODEL,
                        "app_version" to headers["x-appver"],
                        "app_type" to "matchapp",
                        "os_version" to Build.VERSION.RELEASE,
                        "os_name" to "Android",
                        "device_vendor" to Build.MANUFACTURER,
                        "device_type" to "mobile",
                        "device_model" to Build.DEVICE))

        // Ten sub-requests, each scoped to memberlogin. appData also carries the screen density
        // read from the application context, so the application must be set up before this runs.
        val batchItem = mapOf(
                "memberData" to BatchRequests.SelfProfileData(memberlogin),
                "appData" to BatchRequests.AppData(memberlogin, ZalvaraUtils.getDpi(MyApplication.getAppContext())),
                "draftSettings" to BatchRequests.DraftData(memberlogin),
                "memberContact" to BatchRequests.MemberContact(memberlogin),
                "connectDraftList" to BatchRequests.DraftListData(memberlogin),
                "consents" to BatchRequests.Consents(memberlogin),
                "memberships" to BatchRequests.Memberships(memberlogin),
                "notifications" to BatchRequests.Notifications(memberlogin),
                "screening" to BatchRequests.Screening(memberlogin),
                "viewConfig" to BatchRequests.ViewConfig(memberlogin))

        // The body has two top-level keys, "updateLogin" and "batch", which wrap the two maps
        // built above.
        val request = mapOf("updateLogin" to autologinRequest,
                "batch" to batchItem)
        val apiCall = apiClient.launchBatch2(headers, request)
        return NetworkHandler(apiCall).handle()
    }

    /**
     * Retrofit service interface: each method returns an unexecuted Call, and NetworkHandler runs
     * it.
     */
    interface BatchService {

        @Headers("Content-Type:application/json",
                "Accept-Charset:utf-8")
        @POST("https://api.service.example/proxy/android/v1/api/android/appLaunch/batch")
        fun launchBatch2(@HeaderMap headerMap: Map<String, String>,
                         @Body body: Map<String, @JvmSuppressWildcards Any?>): Call<GenericData<LaunchBatchResponse>>

        @Headers("Content-Type:application/json",
                "Accept-Charset:utf-8")
        /**
         * encoded = true puts memberlogin into the path without URL-encoding, so the value must
         * already be path-safe.
         */
        @POST("/api/batch/{memberlogin}")
        fun fetchFilteredProfiles(
                @Path(value = "memberlogin", encoded = true) memberlogin: String,
                @HeaderMap headerMap: Map<String, String>,
                @Body batchItems: Map<String, IBatchApi.BatchItem>
        ): Call<RecentChatProfileBatchResponse>


        @Headers("Content-Type:application/json",
                "Accept-Charset:utf-8")

        /**
         * The body is nullable here, though fetchCount always passes a non-null CountBatch.
         */
        @POST("/api/batch/{memberlogin}")
        fun batchCountRequest(@Path(value = "memberlogin", encoded = true)memberlogin: String, @HeaderMap headerMap: Map<String, String>, @Body batch: CountBatch?):Call<CountResponseModel>

        @POST("/api/batch/{memberlogin}")
        fun fetchMyZalvaraBatch(
            @Path(value = "memberlogin", encoded = true) memberlogin: String, @Body batchItems: Map<String, IBatchApi.BatchItem>,
            @HeaderMap headers: Map<String, String>
        ): Call<MemberAndAppData>



    }

}
