/*
 * Talks to the payment backend for the cash and cheque modes. centres() asks for a country's
 * collection centres through a lazily built CentreApi and hands the list to one of two AddressView
 * callbacks. placeOrder() builds the order parameters with PlaceOrderApi and, once the reply holds
 * an order id, has the view open the thank-you page. Both requests are asynchronous, and their
 * failures end in an empty centre list or a toast.
 */
package address

import android.os.Bundle
import android.widget.Toast
import com.zalvara.android.MyApplication
import com.zalvara.android.data.network.BackendSettings
import com.zalvara.android.data.network.soa_api.pages.premiumbanner.model.CollectionCentres
import com.zalvara.android.data.network.soa_api.pages.premiumbanner.model.payment.PaymentResponse
import com.zalvara.android.data.network.soa_api.placeorder.PlaceOrderApi
import com.zalvara.android.data.preference.PreferenceUtil
import com.zalvara.android.ui.payment.utils.PaymentContants
import com.zalvara.android.utils.constants.AppConstants
import okhttp3.OkHttpClient
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Cash and cheque payment: loads the collection centres of a country, and places the order for the
 * city and centre (or address) chosen; the placed order's page then opens.
 */
class AddressPresenter(
    private val preferenceUtil: PreferenceUtil,
    private val view: AddressView,
    private val showCentres: Boolean,
    private val showPrice: Boolean
) {
    /**
     * encoded = true puts the member login into the path as given, without percent-encoding. The
     * token travels in the x-access-token header and the country as a query parameter.
     */
    interface CentreApi {
        @GET("api/payment/collection-centres/{memberlogin}")
        fun centres(
            @Path(value = "memberlogin", encoded = true) memberlogin: String,
            @Header("x-access-token") token: String,
            @Query("country") country: String
        ): Call<CollectionCentres>
    }

    /**
     * Built on the first centre request, with the host-rewrite interceptor and Gson. Its callbacks
     * run on PlaceOrderApi.mainThread.
     */
    private val api by lazy {
        Retrofit.Builder().baseUrl(BackendSettings.baseUrl)
            .client(OkHttpClient.Builder().addInterceptor(BackendSettings.hostRewrite).build())
            .addConverterFactory(GsonConverterFactory.create()).callbackExecutor(PlaceOrderApi.mainThread).build().create(CentreApi::class.java)
    }

    /**
     * The access token stored under the preference "abc"; an empty token is sent when it is unset.
     */
    private fun token() = preferenceUtil.getPreference("abc") ?: ""

    /**
     * loadCentres and fetchCollectionCentres make the same request. They differ only in the view
     * callback: populateCities for the cash section, showCollectionCentres for the centre section.
     */
    fun loadCentres(country: String) = centres(country) { view.populateCities(it) }

    fun fetchCollectionCentres(country: String) = centres(country) { view.showCollectionCentres(it) }

    private fun centres(country: String, show: (List<com.zalvara.android.data.network.soa_api.pages.premiumbanner.model.CollectionCentre>) -> Unit) =
        api.centres(preferenceUtil.memberLogin, token(), country).enqueue(object : Callback<CollectionCentres> {
            override fun onResponse(call: Call<CollectionCentres>, response: Response<CollectionCentres>) {
                // Retrofit gives a null body for unsuccessful replies, so those and a reply
                // without centres both reach the view as an empty list.
                show(response.body()?.centres.orEmpty())
            }

            // A network failure also shows an empty list, so the view gets a result either way.
            override fun onFailure(call: Call<CollectionCentres>, t: Throwable) = show(emptyList())
        })

    /** The cash section's order: the centre chosen in the city. */
    fun submitPayment(city: String, centreId: String?, mopId: String, mode: String, booster: Boolean, care: Boolean) =
        placeOrder(city, centreId, mopId, mode, booster, care)

    /** Places the cart's order for the mode, city and centre; the order's page opens when it is placed. */
    fun placeOrder(city: String, addressId: String?, mopId: String, mode: String, booster: Boolean, care: Boolean) {
        // City and address_id are added to the common order parameters; a null address id is sent
        // as an empty value.
        val params = PlaceOrderApi.orderParams(preferenceUtil, mopId, mode, booster, care).apply {
            put("city", city)
            put("address_id", addressId ?: "")
        }
        PlaceOrderApi().service.placeOrder(token(), params).enqueue(object : Callback<PaymentResponse> {
            override fun onResponse(call: Call<PaymentResponse>, response: Response<PaymentResponse>) {
                val orderId = response.body()?.data?.orderId
                // The page opens only when the reply is successful and carries a non-empty order
                // id; anything else shows the failure toast.
                if (response.isSuccessful && !orderId.isNullOrEmpty()) {
                    view.openWebView(Bundle().apply {
                        // For order id 123 the url is thankYouUrl followed by "?",
                        // orderIdParamKey, "=" and 123. The view opens it in the web view activity
                        // under the key "url".
                        putString("url", PaymentContants.thankYouUrl + "?" + PaymentContants.orderIdParamKey + "=" + orderId)
                    })
                } else failed()
            }

            // A network failure shows the same toast as a rejected order.
            override fun onFailure(call: Call<PaymentResponse>, t: Throwable) = failed()
        })
    }

    /**
     * Uses the application context, so the toast needs no screen to be alive.
     */
    private fun failed() = Toast.makeText(MyApplication.getAppContext(), AppConstants.SOMETHING_WENT_ERNG, Toast.LENGTH_LONG).show()
}
