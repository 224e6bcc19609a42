/*
 * Builds the JSON requests sent to HyperServices, with one builder per step or payment method.
 * Most builders collect fields in a map and pass it to wrapRequest. wrapRequest adds the requestId
 * and the fixed service name and turns the map into the inner payload JSONObject. Initiate and
 * prefetch build that envelope themselves. getClientAuthToken pulls the token from the order's
 * formData, and most builders catch construction errors, print them and return null, which the
 * manager treats as nothing to send.
 */
package dortarix.payment

import com.zalvara.android.data.network.soa_api.pages.premiumbanner.model.payment.PaymentResponse
import com.zalvara.android.utils.constants.AppConstants
import netbanking.BankDetails
import org.json.JSONObject
import payment.ContactInfo

interface PayloadFactory {
    /**
     * forceOtpFlow defaults to false, and that default is what buildEmiCardPayload gets, since it
     * passes no value.
     */
    fun generateCardPayload(
        paymentResponse: PaymentResponse,
        cardDetailsModel: ContactInfo,
        cartId: String,
        cardBrand: String,
        forceOtpFlow: Boolean = false
    ): JSONObject?

    object DortarixPayloads {
        
        // Only the first six characters of the card number are sent: "1234567890123456" gives
        // cardBin "123456", and a shorter number is sent whole.
        fun buildCardInfoPayload(
            factory: PayloadFactory,
            paymentResponse: PaymentResponse,
            cardDetailsModel: ContactInfo,
            cartId: String,
        ): JSONObject? {
            val payload = mapOf(
                "action" to "cardInfo",
                "cardBin" to cardDetailsModel.cardNumber.take(6),
                "clientAuthToken" to getClientAuthToken(factory, paymentResponse),
            )
            return runCatching {
                JSONObject(
                    wrapRequest(
                        factory = factory,
                        requestId = cartId,
                        payload = payload
                    )
                )
            }.onFailure { it.printStackTrace() }.getOrNull()
        }
        
        fun buildEligibilityPayload(
            factory: PayloadFactory,
            paymentResponse: PaymentResponse,
            cardDetailsModel: ContactInfo,
            cartId: String,
            orderAmount: String,
        ): JSONObject? {
            // Asks for the otp check on one card. handleResponse reads
            // cards[0].checkType.otp.eligible from the reply. The amount is passed through as the
            // caller's string.
            val payload = mapOf(
                "action" to "eligibility",
                "amount" to orderAmount,
                "data" to mapOf(
                    "cards" to listOf(
                        mapOf(
                            "cardBin" to cardDetailsModel.cardNumber.take(6),
                            "checkType" to listOf("otp")
                        )
                    )
                ),
                "clientAuthToken" to getClientAuthToken(factory, paymentResponse)
            )
            return runCatching {
                JSONObject(
                    wrapRequest(
                        factory = factory,
                        requestId = cartId,
                        payload = payload
                    )
                )
            }.onFailure { it.printStackTrace() }.getOrNull()
        }
        
        fun buildCardTxnPayload(
            factory: PayloadFactory,
            paymentResponse: PaymentResponse,
            cardDetailsModel: ContactInfo,
            cartId: String,
            cardBrand: String,
            otpFlow: Boolean
        ) =
            runCatching {
                // otpFlow adds one key: with true the payload gains "authType":"otp", and with
                // false the map is unchanged. The full card number, expiry and security code go
                // into this payload, and saveToLocker is always false.
                val baseParams = mapOf(
                    "action" to "cardTxn",
                    "orderId" to paymentResponse.data.orderId,
                    "endUrls" to listOf(
                        AppConstants.PAYMENT_THANK_YOU_PAGE_URL,
                        AppConstants.PAYMENT_CANCEL_PAGE_URL
                    ),
                    "paymentMethod" to cardBrand,
                    "cardNumber" to cardDetailsModel.cardNumber,
                    "cardExpMonth" to cardDetailsModel.cardExpMonth,
                    "cardExpYear" to cardDetailsModel.cardExpYear,
                    "cardSecurityCode" to cardDetailsModel.cardSecurityCode,
                    "saveToLocker" to false,
                    "clientAuthToken" to getClientAuthToken(factory, paymentResponse)
                ) + (if (otpFlow) mapOf("authType" to "otp") else emptyMap())

                JSONObject(
                    wrapRequest(
                        factory = factory,
                        requestId = cartId,
                        payload = baseParams
                    )
                )
            }.onFailure { it.printStackTrace() }.getOrNull()
        
        fun buildEmiCardPayload(
            factory: PayloadFactory,
            paymentResponse: PaymentResponse,
            cardDetailsModel: ContactInfo,
            cartId: String,
            cardBrand: String,
            emiTenure: Int,
            bankCode: String,
        ): JSONObject? {
            // Calls back through the factory with forceOtpFlow left at its default, then adds the
            // EMI fields. getJSONObject("payload") returns the object held inside the returned
            // request, so the puts change that request directly. A null card payload gives null,
            // and the puts run outside any runCatching.
            return factory.generateCardPayload(paymentResponse, cardDetailsModel, cartId, cardBrand)
                ?.apply {
                    getJSONObject("payload").put("isEmi", true)
                    getJSONObject("payload").put("emiTenure", emiTenure)
                    getJSONObject("payload").put("emiBank", bankCode)
                }
        }
        
        // Unlike the other transaction builders, this one sends no clientAuthToken and uses cartId
        // as both requestId and orderId. wrapRequest gets the receiver argument, not factory.
        fun buildSafePayload(
            factory: PayloadFactory,
            receiver: PayloadFactory,
            url: String,
            postData: String,
            cartId: String,
            amount: String,
        ) = runCatching {
            JSONObject(
                wrapRequest(
                    factory = receiver,
                    requestId = cartId,
                    payload = mapOf(
                        "action" to "startDortarixSafe",
                        "url" to url,
                        "postData" to postData,
                        "amount" to amount,
                        "orderId" to cartId,
                        "endUrls" to listOf(
                            AppConstants.PAYMENT_THANK_YOU_PAGE_URL,
                            AppConstants.PAYMENT_CANCEL_PAGE_URL
                        ),
                    )
                )
            )
        }.onFailure { it.printStackTrace() }.getOrNull()
        
        fun buildNetBankingPayload(
            factory: PayloadFactory,
            paymentResponse: PaymentResponse,
            bankDetailsModel: BankDetails,
            cartId: String
        ): JSONObject? {
            // Here wrapRequest runs before runCatching, so an exception while building its inner
            // JSONObject reaches the caller instead of becoming null.
            val request = wrapRequest(
                factory = factory,
                requestId = cartId,
                payload = mapOf(
                    "action" to "nbTxn",
                    "orderId" to paymentResponse.data.orderId,
                    "paymentMethod" to bankDetailsModel.bankCode,
                    "endUrls" to listOf(
                        AppConstants.PAYMENT_THANK_YOU_PAGE_URL,
                        AppConstants.PAYMENT_CANCEL_PAGE_URL
                    ),
                    "clientAuthToken" to getClientAuthToken(factory, paymentResponse)
                )
            )
            return runCatching {
                JSONObject(request)
            }.onFailure { it.printStackTrace() }.getOrNull()
        }
        
        fun buildUpiPayload(
            factory: PayloadFactory,
            paymentResponse: PaymentResponse,
            upiDetails: TrackableView,
            cartId: String
        ): JSONObject? {
            // usesUpiApp chooses the payer fields. Because payerParams is added last, its keys
            // win: an app payment ends with "upiSdkPresent" true, while a VPA payment keeps false
            // and gains custVpa.
            val payerParams = if (upiDetails.usesUpiApp) {
                mapOf(
                    "payWithApp" to upiDetails.packageName,
                    "upiSdkPresent" to true,
                )
            } else {
                mapOf("custVpa" to upiDetails.vpa)
            }
            val payload = mapOf(
                "action" to "upiTxn",
                "orderId" to paymentResponse.data.orderId,
                "upiSdkPresent" to false,
                "displayNote" to "UPI Collect",
                "endUrls" to listOf(
                    AppConstants.PAYMENT_THANK_YOU_PAGE_URL,
                    AppConstants.PAYMENT_CANCEL_PAGE_URL
                ),
                "clientAuthToken" to getClientAuthToken(factory, paymentResponse),
            ) + payerParams
            return runCatching {
                JSONObject(
                    wrapRequest(
                        factory = factory,
                        requestId = cartId,
                        payload = payload
                    )
                )
            }.onFailure { it.printStackTrace() }.getOrNull()
        }
        
        // Returns formData's client_auth_token, or an empty string when formData is null or blank
        // (parsing "" fails and is caught), is not valid JSON, or lacks the key.
        private fun getClientAuthToken(
            factory: PayloadFactory,
            paymentResponse: PaymentResponse,
        ) = runCatching {
            JSONObject(paymentResponse.data.formData.takeIf { !it.isNullOrBlank() } ?: "")
                .takeIf { it.has("client_auth_token") }
                ?.getString("client_auth_token")
        }.onFailure { it.printStackTrace() }
            .getOrNull()
            .orEmpty()
        
        fun buildInitiatePayload(
            factory: PayloadFactory,
            cartId: String,
            customerId: String
        ): JSONObject? {
            // The envelope is built by hand rather than through wrapRequest. The inner payload
            // stays a Map and is converted along with the outer JSONObject.
            val payload = mapOf(
                "action" to "initiate",
                "merchantId" to AppConstants.DORTARIX_MERCHANT_ID,
                "clientId" to AppConstants.DORTARIX_CLIENT_ID,
                "customerId" to customerId,
                "environment" to getEnvironment(factory),
            )
            val request = mapOf(
                "requestId" to cartId,
                "service" to "in.dortarix.ec",
                "payload" to payload
            )
            return runCatching {
                JSONObject(request)
            }.onFailure { it.printStackTrace() }.getOrNull()
        }
        
        fun buildPrefetchPayload(
            factory: PayloadFactory,
        ): JSONObject? {
            // The only request without a requestId. The client id goes under client_id here, not
            // clientId.
            val request = mapOf(
                "payload" to mapOf("client_id" to AppConstants.DORTARIX_CLIENT_ID),
                "service" to "in.dortarix.ec",
            )
            return runCatching {
                JSONObject(request)
            }.onFailure { it.printStackTrace() }.getOrNull()
        }
        
        // Shared envelope. The payload is made a JSONObject at once, so buildEmiCardPayload can
        // fetch it with getJSONObject and edit it.
        private fun wrapRequest(
            factory: PayloadFactory,
            requestId: String,
            payload: Map<String, Any?>
        ) = mapOf(
            "requestId" to requestId,
            "service" to "in.dortarix.ec",
            "payload" to JSONObject(payload)
        )
        
        // Always returns "prod". Only the initiate request sends it.
        private fun getEnvironment(factory: PayloadFactory) = "prod"
    }
    
}
