package com.zalvara.android.ui.payment.utils

object PaymentContants {
    enum class DortarixRequestedBy {
        Netbanking, Card, NotSelected
    }

    val orderIdKey: String = "order_id"
    val merchantKey: String = "merchant"
    val paytmKey: String = "paytm"
    /**
     * The verification screen reads the extra under this key as a Map of String to String.
     */
    val paytmResponseBundleKey = "paytmResponseBundle"
    /**
     * The same key is used to read the incoming colour and to pass it on to ThankYouActivity.
     */
    val layerColorKey = "layerColor"
    val cartIdKey = "cartId"
    val paytmRequestKeys =
        listOf(
            "MID",
            "ORDER_ID",
            "CUST_ID",
            "MOBILE_NO",
            "EMAIL",
            "CHANNEL_ID",
            "TXN_AMOUNT",
            "WEBSITE",
            "CALLBACK_URL",
            "CHECKSUMHASH",
            "INDUSTRY_TYPE_ID"
        )
    /**
     * CHECKSUMHASH and MID appear in both the request and response key lists.
     */
    val paytmResponseKeys =
        listOf(
            "STATUS",
            "CHECKSUMHASH",
            "BANKNAME",
            "ORDERID",
            "TXNAMOUNT",
            "TXNDATE",
            "MID",
            "TXNID",
            "RESPCODE",
            "PAYMENTMODE",
            "BANKTXNID",
            "CURRENCY",
            "GATEWAYNAME",
            "RESPMSG"
        )

    val cancelUrl = "http://native_app_fake_url/cancel"
    val thankYouUrl = "http://native_app_fake_url/thankyou"
    val orderIdParamKey = "orderid"
    val errorKey = "error"
    val layerColorValue = "#FF5A60"

    // The card and EMI payment's result URLs and keys (CardDetailsActivity), and the gateway
    // verification's (payment.gateway): a result URL that contains the thank-you URL succeeded,
    // one that contains the cancel URL failed; the order id travels as order_id.
    val SUCCESS = thankYouUrl
    val FAILURE = cancelUrl
    val ERROR_MSG = errorKey
    val ORDER_ID = orderIdKey
    val ORDER_ID_EXTRA = orderIdKey
    val CART_ID = cartIdKey
    fun successUrl() = thankYouUrl
    fun orderIdKey() = orderIdKey

    // payments: the payment modes screen's keys; Java reaches the object as instance
    @JvmField
    val instance = this
    val cancelParam = errorKey
    val orderIdParam = orderIdParamKey
    val orderIdExtra = "order_id"
    val profileIdExtra = "profile_id"

    fun referenceIdKey() = "reference_id"

    // payments: Paytm's request and response keys, and the verification screen's extras
    const val EXTRA_PAYMENT_SESSION_ID = "payment_session_id"
    val EXTRA_PAYMENT_PARAMS = paytmResponseBundleKey
    const val TOKEN_TYPE = "TOKEN_TYPE"
    const val TRANSACTION_TOKEN = "TXN_TOKEN"

    fun getPaytmRequestParams() = paytmRequestKeys

    fun getPaytmResponseParams() = paytmResponseKeys
}
