/*
 * Runs two card payment paths and reports each outcome to the PaymentView and to Firebase
 * tracking. startPayment sends form fields built from the stored cartId to the place-order
 * endpoint, and the listener routes the reply to handlePaymentResponse or handleError.
 * startSubscription fetches a checkout token on the network executor, then switches back to the
 * main thread. There it either shows a generic error or calls placeOrderWithToken, which does not
 * call the network itself but gives the view a Bundle holding a URL and a query-style body to
 * open. Both paths call showLoading first and rely on a later step to hide it.
 */
package payment

import android.os.Bundle
import com.melvozo.helpers.arch.Status
import com.zalvara.android.data.network.ZalvaraNetworkManager
import com.zalvara.android.data.network.models.SOARecommendationModel
import com.zalvara.android.data.network.soa_api.pages.premiumbanner.model.AutoSubscriptionType
import com.zalvara.android.data.network.soa_api.pages.premiumbanner.model.payment.PaymentResponse
import com.zalvara.android.data.network.soa_api.placeorder.PlaceOrderApi
import com.zalvara.android.data.payment.CheckoutTokenResponse
import com.zalvara.android.data.preference.PreferenceUtil
import com.zalvara.android.utils.constants.AppConstants
import com.zalvara.android.utils.tracking.FirebaseTracking
import executors.AppExecutors
import app.payment.checkout.CheckoutTokenRepository
import retrofit2.Call

/**
 * Runs two payment flows: placing an order through ZalvaraNetworkManager, and tokenising a card
 * before handing the view a URL and post body to submit.
 */
class PlaceOrderPresenter (private val mPreferenceUtil: PreferenceUtil, private val iView: PaymentView, private val checkoutTokenApi: CheckoutTokenRepository)  : GstCartActions {
    /**
     * Kept so dismiss can cancel an in-flight place-order call; while it is null, dismiss does
     * nothing.
     */
    private var placeorderCall: Call<PaymentResponse>? = null
    /**
     * networkIO runs the blocking token fetch, and mainThread posts every view update and tracking
     * call that follows it.
     */
    val executors : AppExecutors = AppExecutors()
    override fun trackEvent(eventName: String) {
        FirebaseTracking.trackEvent(eventName)
    }

    /**
     * The null and isCanceled checks make repeated calls, or calls made before any request, do
     * nothing.
     */
    override fun dismiss() {
        if (placeorderCall != null && !placeorderCall!!.isCanceled) placeorderCall!!.cancel()
    }

    override fun startPayment(mopId: String, mode: String, cardDetailsModel: ContactInfo, profileBooster: Boolean, zalvaraCare: Boolean, consent_given: Boolean, selectedMode: String) {
        iView.showLoading()
        // The cart id is read from preferences on each call and sent as it is stored.
        val preference = mPreferenceUtil.getPreference("cartId")
        val params = HashMap<String, String>()
        params[PlaceOrderApi.CONTENT_TYPE] = "application/x-www-form-urlencoded"
        params[PlaceOrderApi.CART_ID] = preference
        params[PlaceOrderApi.MOP_ID] = mopId
        params[PlaceOrderApi.MODE] = mode
        params[PlaceOrderApi.OS] = AppConstants.OS
        params[PlaceOrderApi.PLATFORM] = "android"
        params[PlaceOrderApi.APPVER] = "9.4.2"
        // Concatenating with an empty string turns the Boolean into the text "true" or "false".
        params[PlaceOrderApi.PROFILE_BOOSTER] = "" + profileBooster
        params[PlaceOrderApi.ZALVARA_CARE] = "" + zalvaraCare
        params[PlaceOrderApi.ERROR_URL] = "http://native_app_fake_url/cancel"
        params[PlaceOrderApi.VENDOR_SDK_VERSION] = "2.0.0-7"

        ZalvaraNetworkManager(mPreferenceUtil, object :ZalvaraNetworkManager.RetrofitResponseListener<PaymentResponse>() {
            override fun onSuccessResponse(response: PaymentResponse) {
                iView.hideLoading()
                handlePaymentResponse(response, cardDetailsModel,consent_given,selectedMode)
            }

            // A transport failure passes an empty message, so handleError falls back to the
            // generic text.
            override fun onApiFailed( throwable: Throwable) {
                handleError("", selectedMode)
            }

            override fun onFailureResponse(error: SOARecommendationModel.Error) {
                    // A null server message becomes an empty string, which takes the same
                    // fallback.
                    handleError(error.message ?: "", selectedMode)
            }

        }).getPlaceorderDetails(params)
    }

    /**
     * Success needs statusCode exactly 200 and a non-empty orderId, so a 201 or a 200 with an
     * empty orderId both end in handleError; a null orderId with status 200 makes the `!!` throw.
     */
    private fun handlePaymentResponse(response: PaymentResponse, cardDetailsModel: ContactInfo, consent_given: Boolean,selectedMode: String) {
        if (response.data.statusCode == null || response.data.statusCode!! != 200) {
            handleError("",selectedMode)
        } else {
            if (response.data.orderId!!.isEmpty()) {
                handleError("",selectedMode)
            } else {
                // Only the exact string "Credit Card" logs the credit event, so any other mode,
                // including "Debit Card", logs the debit one.
                trackEvent(if(selectedMode == "Credit Card") FirebaseTracking.CC_PAYMENT.cc_dortarix_place_order_success.name else
                    FirebaseTracking.DC_PAYMENT.dc_dortarix_place_order_success.name)
                // The view gets the order id first and then the full response with the card
                // details and consent flag.
                iView.showPaymentUrl(response.data.orderId)
                iView.onPaymentResponse(response, cardDetailsModel, consent_given)
            }
        }
    }

    /**
     * Every failure path tracks the failure, hides loading and shows a message; a blank or
     * whitespace-only message is replaced by the generic error text.
     */
    private fun handleError(message: String, selectedMode: String) {
        //Dortarix Place Order Failure
        trackEvent(if(selectedMode == "Credit Card")FirebaseTracking.CC_PAYMENT.cc_dortarix_place_order_failure.name else FirebaseTracking.DC_PAYMENT.dc_dortarix_place_order_failure.name)
        iView.hideLoading()
        iView.showMessage(if (message.isNotBlank()) message else AppConstants.SOMETHING_WENT_ERNG)
    }


    /**
     * Loading shown here is hidden in placeOrderWithToken once a token arrives.
     */
    override fun startSubscription(cardNumber:String, cardName:String,
                                   expMonth:String, expYear:String, cvv:String, profileBooster: Boolean,
                                   zalvaraCare: Boolean,
                                    selectedCheckoutMode : String,
                                   consent_given: Boolean,
                                   autoSubscriptionType : AutoSubscriptionType
                                   ) {
        iView.showLoading()
        val paramsMap = HashMap<String, String>()
        paramsMap["type"] = "card"
        paramsMap["number"] = cardNumber
        paramsMap["expiry_month"] = expMonth
        paramsMap["expiry_year"] = expYear
        paramsMap["name"] = cardName
        paramsMap["cvv"] = cvv

        // Fetch the checkout token in the background, then report the result on the main thread
        executors.networkIO().execute {

            // The fetch runs synchronously on the network thread, and its result may be null.
            val resource = checkoutTokenApi.fetchCheckoutToken(paramsMap, "pk_CHECKOUT_PUBLIC_KEY")
            // A null resource gives a null status, which falls to the else branch.
            when (resource?.status){

                Status.SUCCESS -> {
                    executors.mainThread().execute {
                        // This branch tests for "Debit Card", so any other mode, including "Credit
                        // Card", logs the credit event.
                        trackEvent(if(selectedCheckoutMode == "Debit Card")FirebaseTracking.DC_PAYMENT.dc_checkout_token_success.name else FirebaseTracking.CC_PAYMENT.cc_checkout_token_success.name)
                        // If the data is null or has no token, placeOrderWithToken is not called.
                        val tokenResponse  = resource?.data as CheckoutTokenResponse?

                        tokenResponse?.apply{
                            token?.let {
                                // A missing bin or issuer country becomes an empty string, so the
                                // body still carries those keys with empty values.
                                placeOrderWithToken(
                                    profileBooster,
                                    zalvaraCare,
                                    it,
                                    selectedCheckoutMode,
                                    bin?:"",
                                    issuer_country?:"",
                                    consent_given,
                                    autoSubscriptionType
                                )
                            }
                        }

                    }
                }

                Status.ERROR -> {
                    executors.mainThread().execute {
                        trackEvent(if(selectedCheckoutMode == "Debit Card") FirebaseTracking.DC_PAYMENT.dc_checkout_token_error.name else
                            FirebaseTracking.CC_PAYMENT.cc_checkout_token_error.name)
                        iView.showMessage(AppConstants.SOMETHING_WENT_ERNG)

                    }
                }

                else -> {
                    // Covers a null resource and any status other than SUCCESS or ERROR, with the
                    // same tracking and message as ERROR.
                    executors.mainThread().execute {
                        trackEvent(if(selectedCheckoutMode == "Debit Card")FirebaseTracking.DC_PAYMENT.dc_checkout_token_error.name else
                            FirebaseTracking.CC_PAYMENT.cc_checkout_token_error.name)
                        iView.showMessage(AppConstants.SOMETHING_WENT_ERNG)
                    }
                }


            }

        }

    }

    /**
     * Hides loading, reads the cart id and the "abc" preference, and packs a query-style body for
     * the view to submit instead of sending a request.
     */
    private fun placeOrderWithToken(profileBooster: Boolean,
                                    zalvaraCare: Boolean,
                                    token : String,
                                    selectedCheckoutMode: String,
                                    bin : String,
                                    issuerCountry: String,
                                    consent_given: Boolean,
                                    autoSubscriptionType : AutoSubscriptionType
    ) {

        iView.hideLoading()
        val preference = mPreferenceUtil.getPreference("cartId")
        val access_token = mPreferenceUtil.getPreference("abc")


        // The consent flag is written as Y or N and is only added when autoSubscriptionType is not
        // NONE.
        val consentGiven = if(consent_given){
            "Y"
        }else{
            "N"
        }

        // "Debit Card" picks the debit mop id and mode, and any other value picks the credit pair.
        val  (mopId, mode) = (if(selectedCheckoutMode == "Debit Card"){
            Pair(AppConstants.DEBIT_CARD_MOP_ID,AppConstants.DEBIT_CARD_ONLINE)
        }else{
            Pair(AppConstants.CREDIT_CARD_MOP_ID,AppConstants.CREDIT_CARD_ONLINE)
        })

            // The body starts with "?" and joins the values as they are; with NONE it ends at
            // card_bin, otherwise consent_type gets the enum's string form and consent_given gets
            // Y or N.
            val params = "?Content-Type=application/x-www-form-urlencoded" +
                    "&cart_id="+ preference +
                    "&mopid="+mopId+
                    "&mode="+ mode +
                    "&access_token="+access_token +
                    "&os="+ AppConstants.OS+
                    "&platform=android" +
                    "&error_url=http://native_app_fake_url/cancel" +
                    "&appver=9.4.2" +
                    "&profile_booster=$profileBooster" +
                    "&zalvara_care=$zalvaraCare" +
                    "&checkout_payment=true" +
                    "&token="+token +
                    "&issuer_country="+issuerCountry+
                    "&card_bin="+bin+
                if(autoSubscriptionType!= AutoSubscriptionType.NONE)"&consent_type="+autoSubscriptionType+"&consent_given="+consentGiven else ""

        // openPaymentPage receives the target under "url" and the body under "postData".
        val bundle = Bundle()
        val url = "https://checkout.example/placeorder"
        bundle.putString("url",url)
        bundle.putString("postData",params)
        iView.openPaymentPage(bundle)

    }
}
