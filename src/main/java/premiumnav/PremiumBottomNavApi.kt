/*
 * Holds the Premium tab's response model, its envelope and a Retrofit wrapper with two calls. Each
 * public method builds its call on the Retrofit service, adding headers fetched from the provider
 * at that moment. It then passes the call to NetworkHandler.handle and returns the Resource
 * directly rather than through a callback, so callers stay on a background thread; the view model
 * calls these on its IO dispatcher.
 */
package premiumnav

import com.google.gson.annotations.SerializedName
import com.zalvara.android.data.retrofitwrapper.NetworkHandler
import com.zalvara.android.data.retrofitwrapper.Resource
import com.zalvara.android.feature.payment.presentation.order_summary_bottom_sheet_dialog.fragment.ProductDetails
import com.zalvara.android.feature.premium_bottom_nav.data.network.model.Benefit
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.QueryMap
import javax.inject.Inject
import javax.inject.Provider

/** The member's standing with premium, as the Premium tab's call answers it. */
data class PremiumBottomNavResponse(
    @SerializedName("user_type") val userType: String = "free",
    @SerializedName("membership_type") val membershipType: String = "Other",
    @SerializedName("ptp_pending") val ptpPending: Boolean = false,
    @SerializedName("plan_name") val planName: String = "",
    @SerializedName("expiry_text") val expiryText: String = "",
    @SerializedName("contacts_viewed") val contactsViewed: Int = 0,
    @SerializedName("total_contacts") val totalContacts: Int = 0,
    @SerializedName("discount_text") val discountText: String = "",
    @SerializedName("header_image") val headerImage: String = "",
    /** The renewal offer's time left in ms (a countdown), or its validity as text. */
    @SerializedName("offer_time_left") val offerTimeLeft: Long? = null,
    @SerializedName("offer_valid_till") val offerValidTill: String? = null,
    @SerializedName("auto_open_order_summary") val autoOpenOrderSummary: Boolean = false,
    @SerializedName("renewal_requested") val renewalRequested: Boolean = false,
    @SerializedName("future_plan_name") val futurePlanName: String? = null,
    val benefits: List<Benefit> = emptyList(),
    val product: ProductDetails? = null
)

/**
 * The JSON's "data" object. It is null when the server sends none, and the view model then shows
 * an error.
 */
data class PremiumBottomNavEnvelope(val data: PremiumBottomNavResponse?)

/** The Premium tab's calls: the member's premium data, and a request that the advisor renews the plan. */
class PremiumBottomNavApi @Inject constructor(
    retrofit: Retrofit,
    private val headers: Provider<Map<String, String>>
) {
    /**
     * The Retrofit interface; create builds its implementation from these annotations.
     */
    internal interface Service {
        /**
         * {memberlogin} is filled from memberLogin. Each referral entry becomes a query parameter,
         * so {"x-entpt" to "home"} adds ?x-entpt=home.
         */
        @GET("/api/premium/bottom-nav/{memberlogin}")
        fun getPremiumData(
            @Path("memberlogin") memberLogin: String,
            @HeaderMap headers: Map<String, String>,
            @QueryMap referral: Map<String, String>
        ): Call<PremiumBottomNavEnvelope>

        /**
         * The answer is Call<Void> because only the outcome matters; no body is read.
         */
        @POST("/api/premium/renewal-request/{memberlogin}")
        fun requestRenewal(@Path("memberlogin") memberLogin: String, @HeaderMap headers: Map<String, String>): Call<Void>
    }

    /**
     * Created once per instance and shared by both calls.
     */
    private val service = retrofit.create(Service::class.java)

    /**
     * headers.get() runs on every call, so each request carries the provider's current headers
     * rather than those present at construction.
     */
    fun getPremiumData(memberLogin: String, referral: Map<String, String>): Resource<PremiumBottomNavEnvelope> =
        NetworkHandler(service.getPremiumData(memberLogin, headers.get(), referral)).handle()

    /**
     * The Resource's status tells the view model whether to send RenewalRequested or
     * RenewalRequestFailed.
     */
    fun requestRenewal(memberLogin: String): Resource<Void> = NetworkHandler(service.requestRenewal(memberLogin, headers.get())).handle()
}
