/*
 * Loads the cart the payment modes screen shows, either by submitting a new one from the plan's
 * extras or by fetching an existing id. Network work runs on the networkIO executor, and each view
 * call is posted back to mainThread. A submitted cart flows into fetchCart. On success, fetchCart
 * stores the id, shows the modes and the GST summary, then asks for downtime notices.
 */
package payment

import app.chat.di.Injector
import app.payment.downtime.PaymentModesDowntimeRepository
import cart.PaymentCartSource
import cart.PaymentModesView
import com.melvozo.helpers.arch.Status
import com.zalvara.android.data.network.soa_api.pages.premiumbanner.model.PaymentCartDetails
import com.zalvara.android.data.preference.PreferenceUtil
import com.zalvara.android.data.retrofitwrapper.NetworkHandler
import executors.AppExecutors
import javax.inject.Inject
import payment.autosubscription.withDefaultAutoSubscription
import payment.cart.SubmitCartService
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * The payment modes screen's cart: submits the plan's cart (or takes the given cart id), loads it
 * with its modes of payment, and the modes' downtime notices.
 */
@JvmSuppressWildcards
class PaymentCartRepository(private val preferenceUtil: PreferenceUtil, private val view: PaymentModesView) : PaymentCartSource {
    /**
     * These are filled by the Injector in init, so none may be read before construction ends.
     */
    @Inject lateinit var downtimeRepository: PaymentModesDowntimeRepository
    @Inject lateinit var appExecutors: AppExecutors
    @Inject lateinit var helper: SubmitCartService
    @Inject lateinit var retrofit: Retrofit
    @Inject lateinit var headers: javax.inject.Provider<Map<String, String>>

    interface CartApi {
        @GET("api/pages/cart/{memberlogin}")
        fun fetchCart(
            @Path(value = "memberlogin", encoded = true) memberlogin: String,
            @HeaderMap headers: Map<String, String>,
            @Query("cart_id") cartId: String
        ): Call<PaymentCartDetails>
    }

    /** Whether the plan's cart carries Zalvara Care, which the GST summary counts. */
    private var careSelected = false

    init {
        Injector.getInjector().inject(this)
    }

    override fun createCart(extras: Map<String, String?>, isPtp: Boolean) {
        // Only the exact string "true" counts, and the flag is kept for the following fetchCart
        // calls.
        careSelected = extras["zalvara_care"] == "true"
        // Null extras are dropped and is_ptp is added last, replacing any is_ptp extra: {plan:
        // "p", coupon: null} with isPtp true gives {plan: "p", is_ptp: "true"}.
        val body = extras.filterValues { it != null }.mapValues { it.value!! } + ("is_ptp" to isPtp.toString())
        appExecutors.networkIO().execute {
            val resource = helper.submitCart(preferenceUtil.memberLogin, body)
            val cartId = resource.data?.data?.cartId
            appExecutors.mainThread().execute {
                // A success without a cart id is handled as a failure and goes to openPaymentPlans
                // with the message, or an empty one.
                if (resource.status == Status.SUCCESS && !cartId.isNullOrEmpty()) fetchCart(cartId, null)
                else view.openPaymentPlans(resource.message ?: "")
            }
        }
    }

    override fun fetchCart(cartId: String, errorCode: String?) {
        view.onProcessingChanged(true)
        appExecutors.networkIO().execute {
            val call = retrofit.create(CartApi::class.java).fetchCart(preferenceUtil.memberLogin, headers.get(), cartId)
            val resource = NetworkHandler(call).handle()
            appExecutors.mainThread().execute {
                view.onProcessingChanged(false)
                view.hideProgress()
                val cart = resource.data
                // A cart with no mode of payment is a load failure too; the cart id is then not
                // stored.
                if (resource.status != Status.SUCCESS || cart == null || cart.data.mode_of_payment.isEmpty()) {
                    view.onPageLoadFailed()
                    return@execute
                }
                preferenceUtil.setPreference("cartId", cartId)
                val details = cart.withDefaultAutoSubscription()
                view.showRootView()
                view.onCartLoaded(details.data.mode_of_payment, details.data.cart_details, details.toGstCartState(careSelected))
                // Downtime notices are requested only once the cart has loaded and is shown.
                downtimeRepository.fetchModesOfPayment { view.onDownTimeMopsLoaded(it) }
            }
        }
    }
}
