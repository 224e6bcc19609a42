/*
 * Loads the downtime messaging for payment modes and passes its list of modes to a callback
 * supplied by the caller. fetchModesOfPayment moves the work onto the network executor. There,
 * loadDowntimeMessaging builds a Retrofit call from the stored member login and the header map
 * from soaMap, then runs it through NetworkHandler. Only a successful response with a non-empty
 * mode list is posted to the main thread, where notifyModesOfPayment calls the callback. The
 * Retrofit service is created on first use of api and reused after that.
 */
package app.payment.downtime

import executors.AppExecutors
import com.melvozo.helpers.arch.Status
import com.zalvara.android.data.preference.AppPreferenceHelper
import com.zalvara.android.data.preference.getMemberLogin
import com.zalvara.android.data.retrofitwrapper.NetworkHandler
import com.zalvara.android.ui.payment.pp2_modes.downtimeaware.data.model.Data
import com.zalvara.android.ui.payment.pp2_modes.downtimeaware.data.model.DownTimeMOP
import com.zalvara.android.ui.payment.pp2_modes.downtimeaware.data.model.DownTimeMessaging
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.Path
import javax.inject.Provider

class PaymentModesDowntimeRepository(
    retrofit: Retrofit,
    val soaMap: Provider<@JvmSuppressWildcards Map<String, String>>,
    val appPreferenceHelper: AppPreferenceHelper,
    val appExecutors: AppExecutors
) {
    /**
     * Kotlin's default lazy is synchronized, so the service is created once even when it is first
     * reached from different network threads.
     */
    private val apiLazy = lazy { retrofit.create(DowntimeMessagingApi::class.java) }
    private val api get() = apiLazy.value

    // Loads on the network executor and reports the result on the main thread.
    fun fetchModesOfPayment(onSuccessCallback: (List<DownTimeMOP>) -> Unit) {
        appExecutors.networkIO().execute {
            loadDowntimeMessaging(onSuccessCallback)
        }
    }

    private fun loadDowntimeMessaging(onSuccessCallback: (List<DownTimeMOP>) -> Unit) {
        val login = appPreferenceHelper.getMemberLogin()
        // The provider is read on each request, so every call gets the header map as it is at that
        // moment.
        val head = soaMap.get()
        val networkCall = api.fetchDowntimeMessaging(login, head)
        val resource = NetworkHandler(networkCall).handle()
        // A failed status, a null body or an empty mode list ends here without calling the
        // callback, so the caller gets no signal in those cases.
        if (resource.status == Status.SUCCESS) {
            val data = resource.data?.data
            if (data?.modeOfPayment?.isNotEmpty() == true) {
                appExecutors.mainThread().execute {
                    notifyModesOfPayment(onSuccessCallback, data)
                }
            }
        }
    }

    private fun notifyModesOfPayment(onSuccessCallback: (List<DownTimeMOP>) -> Unit, data: Data) {
        onSuccessCallback(data.modeOfPayment)
    }

    internal interface DowntimeMessagingApi {
        /**
         * The login goes into the path with encoded set to true, so Retrofit inserts it as it is,
         * without URL-encoding it.
         */
        @GET("api/payment/mop-downtime-messaging/{memberlogin}")
        fun fetchDowntimeMessaging(
            @Path(value = "memberlogin", encoded = true) memberlogin: String,
            @HeaderMap headers: Map<String, String>
        ): Call<DownTimeMessaging>
    }
}
