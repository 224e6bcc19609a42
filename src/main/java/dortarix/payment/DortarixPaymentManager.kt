/*
 * Drives card, EMI, net banking, UPI and Safe payments through one HyperServices instance and
 * turns its JSON events into PaymentListener calls. Construction prefetches, creates HyperServices
 * and sends the initiate request. After that, each payWith method builds a request with
 * PayloadFactory.DortarixPayloads and hands it to process. A plain card payment is a chain started
 * by handleResponse as each reply arrives: eligibility, then cardInfo, then the card transaction.
 * The EMI chain skips eligibility. The last* fields carry the card, order response and EMI choice
 * between steps, so a later payWithCard or payWithEmi overwrites that step state, and clear
 * terminates the SDK and drops the listener.
 */
package dortarix.payment

import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import com.zalvara.android.data.network.soa_api.pages.premiumbanner.model.payment.PaymentResponse
import com.zalvara.android.data.preference.AppPreferenceHelper
import com.zalvara.android.data.preference.PreferenceUtil
import com.zalvara.android.data.preference.getMemberLogin
import com.zalvara.android.ui.profile.itsamatch.ExperimentBucket
import `in`.dortarix.hypersdk.data.DortarixResponseHandler
import `in`.dortarix.hypersdk.ui.HyperPaymentsCallbackAdapter
import `in`.dortarix.services.HyperServices
import dortarix.payment.PayloadFactory.DortarixPayloads
import netbanking.BankDetails
import org.json.JSONObject
import payment.ContactInfo

/**
 * dortarixAutoOtpExperiment gates the OTP flow: only bucket B lets an OTP-eligible card get
 * authType otp in its card transaction.
 */
class DortarixPaymentManager(
    fragmentActivity: FragmentActivity,
    parent: ViewGroup?,
    val dortarixAutoOtpExperiment: ExperimentBucket
) : PayloadFactory, PaymentManager {
    private var listener: PaymentListener? = null
    /**
     * Read once at construction. The same cartId becomes the requestId of every request and, for
     * Safe payments, also the orderId.
     */
    private val cartId = PreferenceUtil.getInstance(fragmentActivity)
        .getPreference("cartId")
    /**
     * Sent as customerId in the initiate request.
     */
    private val memberLogin = AppPreferenceHelper.getInstance(fragmentActivity).getMemberLogin()

    /**
     * Events other than initiate_result and process_result are ignored. A missing or non-string
     * event field throws inside runCatching and is only printed, so no listener call happens.
     */
    val callbackAdapter = object : HyperPaymentsCallbackAdapter() {
        override fun onEvent(json: JSONObject, responseHandler: DortarixResponseHandler) {

            runCatching {
                when (json.getString("event")) {
                    "initiate_result" -> {
                        // Passes the whole event JSON, not just its payload.
                        listener?.onInitiateResult(
                            json.toString()
                        )
                    }

                    "process_result" -> {
                        // The event's payload becomes handleResponse's payload, and the full event
                        // is kept so that failure callbacks can report it.
                        json.getJSONObject("payload").run {
                            handleResponse(this, json)
                        }
                    }
                }
            }.onFailure { it.printStackTrace() }
        }
    }
    private val hyperServices: HyperServices

    /**
     * Runs after listener, cartId, memberLogin and callbackAdapter are initialised, because they
     * are declared above it. createHyperServices reads the last three, so moving them below this
     * block would leave them unset here. Prefetch is skipped when its payload cannot be built.
     */
    init {
        buildPreFetchPayload()?.let { payload ->
            HyperServices.preFetch(fragmentActivity, payload)
        }

        hyperServices = createHyperServices(fragmentActivity, parent)
    }

    /**
     * These step fields are written by payWithCard and payWithEmi and read back in handleResponse
     * when the eligibility and cardInfo replies arrive. Declared after the init block, they take
     * their defaults only once it has run.
     */
    private var lastCardDetails: ContactInfo? = null
    private var lastPaymentResponse: PaymentResponse? = null
    private var lastTimeEmiCard = false
    private var lastCardEMITenure: Int = 0
    private var lastEMIBank: String? = null
    /**
     * Set from the eligibility reply. payWithEmi does not reset it, but the EMI branch of
     * submitCardPayload does not use it.
     */
    private var lastTimeOTPEligible = false


    private fun requestCardInfo(
        paymentResponse: PaymentResponse,
        cardDetailsModel: ContactInfo
    ) {
        buildCardInfoPayload(
            paymentResponse,
            cardDetailsModel,
            cartId,
        )?.let { process(it) }
    }

    private fun submitCardPayload(
        paymentResponse: PaymentResponse,
        cardDetailsModel: ContactInfo,
        cardBrand: String,
        requiresOtp: Boolean
    ) {
        // EMI mode uses the tenure and bank stored by payWithEmi, for example tenure 6 with the
        // stored bank code. A null stored bank gives a null payload, and then nothing is sent.
        val payload = if (lastTimeEmiCard) {
            lastEMIBank?.let { bankCode ->
                buildEmiPayload(
                    paymentResponse,
                    cardDetailsModel,
                    cartId,
                    cardBrand,
                    lastCardEMITenure,
                    bankCode
                )
            }
        } else {
            generateCardPayload(
                paymentResponse,
                cardDetailsModel,
                cartId,
                cardBrand,
                requiresOtp
            )
        }
        payload?.let { process(it) }
    }

    private fun createHyperServices(
        fa: FragmentActivity,
        parent: ViewGroup?
    ): HyperServices {
        val initiatePayload = buildInitiatePayload(
            cartId,
            memberLogin
        )
        // When initiatePayload is null the instance is still returned, but initiate is never
        // called on it.
        return HyperServices(fa).apply {
            initiatePayload?.also {
                initiate(fa, it, callbackAdapter)
            }
        }
    }

    private fun process(payload: JSONObject) {
        hyperServices.process(payload)
    }

    private fun handleResponse(
        payload: JSONObject,
        fullPayload: JSONObject
    ) {
        runCatching {
            // A non-boolean error value or a missing inner payload throws, which ends in the
            // onFailure branch below.
            if (payload.has("error") && payload.getBoolean("error")) {
                payload.getJSONObject("payload").run {
                    // The status sits one level deeper, in payload.payload. For example,
                    // {"error":true,"payload":{"status":"PENDING_VBV"}} calls onPendingVbv with
                    // the full event. Any status other than the three named, or no status at all,
                    // counts as an authorization failure.
                    when {
                        has("status") && getString("status") == "AUTHORIZATION_FAILED" -> {
                            listener?.onAuthorizationFailed(fullPayload.toString())
                        }
                        has("status") && getString("status") == "PENDING_VBV" -> {
                            listener?.onPendingVbv(fullPayload.toString())
                        }
                        has("status") && getString("status") == "AUTHORIZING" -> {
                            // No callback while the payment is still authorizing
                        }
                        else -> listener?.onAuthorizationFailed(fullPayload.toString())
                    }
                }
            } else {
                payload.getJSONObject("payload").run {
                    // Status is tested before action, so a CHARGED status wins even when an action
                    // is present. A payload matching no branch produces no callback. Success
                    // callbacks get this inner object, not the full event.
                    when {
                        has("status") && getString("status") == "CHARGED" -> {
                            listener?.onPaymentResult(
                                toString()
                            )
                        }
                        has("action") && getString("action") == "eligibility" -> {
                            // Only cards[0] is read, matching the single card the eligibility
                            // request sends. For example, eligible true in bucket A gives false,
                            // so the later transaction carries no authType.
                            lastTimeOTPEligible =
                                getJSONArray("cards").getJSONObject(0)
                                    .getJSONObject("checkType").getJSONObject("otp")
                                    .getBoolean("eligible") && dortarixAutoOtpExperiment == ExperimentBucket.B

                            // Moves on to the cardInfo step. If no card or response was stored,
                            // the chain stops here without a callback.
                            lastCardDetails?.let { cardDetails ->
                                lastPaymentResponse?.let { paymentResponse ->
                                    requestCardInfo(
                                        paymentResponse,
                                        cardDetails
                                    )
                                }
                            }
                        }
                        has("action") && getString("action") == "startDortarixSafe" -> {
                            listener?.onPaymentResult(
                                this.toString()
                            )
                        }

                        // The brand from the cardInfo reply becomes the transaction's
                        // paymentMethod. A missing brand throws and is reported as an
                        // authorization failure.
                        has("action") && getString("action") == "cardInfo" -> {
                            lastCardDetails?.let { cardDetails ->
                                lastPaymentResponse?.let { paymentResponse ->
                                    submitCardPayload(
                                        paymentResponse,
                                        cardDetails,
                                        getString("brand"),
                                        lastTimeOTPEligible
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }.onFailure {
            // Any exception from parsing, or from a listener callback such as the JSONException
            // onPaymentResult may throw, lands here and is reported with the full event.
            it.printStackTrace()
            listener?.onAuthorizationFailed(fullPayload.toString())
        }
    }

    override fun setListener(listener: PaymentListener?) {
        this.listener = listener
    }

    override fun payWithCard(
        paymentResponse: PaymentResponse,
        cardDetailsModel: ContactInfo,
        totalPayableAmount: String
    ) {
        buildEligibilityPayload(
            paymentResponse,
            cardDetailsModel,
            cartId,
            totalPayableAmount
        )?.let {
            // The step state is stored only when the payload was built, so a failed build leaves
            // the previous state untouched. Resetting lastTimeEmiCard sends the later cardInfo
            // reply down the plain card branch.
            lastCardDetails = cardDetailsModel
            lastPaymentResponse = paymentResponse
            lastTimeEmiCard = false
            process(it)
        }
    }

    override fun payWithNetBanking(
        paymentResponse: PaymentResponse,
        bankDetailsModel: BankDetails
    ) {
        buildNetBankingPayload(
            paymentResponse,
            bankDetailsModel,
            cartId
        )?.also {
            process(it)
        }
    }

    override fun clear() {
        // The SDK is terminated first. With the listener then null, any later event reaches no
        // one.
        hyperServices.terminate()
        setListener(null)
    }

    override fun payWithVpa(
        paymentResponse: PaymentResponse,
        vpa: String
    ) {
        buildUpiPayload(
            paymentResponse,
            TrackableView(vpa = vpa),
            cartId
        )?.also {
            process(it)
        }
    }

    override fun payWithUpiApp(
        paymentResponse: PaymentResponse,
        packageName: String
    ) {
        buildUpiPayload(
            paymentResponse,
            TrackableView(packageName = packageName),
            cartId
        )?.also {
            process(it)
        }

    }

    override fun payWithSafe(url: String, postData: String, amount: String) {
        buildSafePayload(this, url, postData, cartId, amount)?.also {
            process(it)
        }
    }

    override fun handleBackPress(): Boolean = hyperServices.onBackPressed()

    /**
     * This is the factory hook that DortarixPayloads.buildEmiCardPayload calls back into, so EMI
     * requests start from the same card transaction payload.
     */
    override fun generateCardPayload(
        paymentResponse: PaymentResponse,
        cardDetailsModel: ContactInfo,
        cartId: String,
        cardBrand: String,
        forceOtpFlow: Boolean
    ) = DortarixPayloads.buildCardTxnPayload(
        this,
        paymentResponse,
        cardDetailsModel,
        cartId,
        cardBrand,
        forceOtpFlow,
    )

    override fun payWithEmi(
        paymentResponse: PaymentResponse,
        cardDetailsModel: ContactInfo,
        tenure: Int,
        bankCode: String
    ) {
        // EMI skips eligibility: the chain starts at cardInfo, and that reply leads to
        // buildEmiPayload with the tenure and bank stored below.
        buildCardInfoPayload(
            paymentResponse,
            cardDetailsModel,
            cartId
        )?.also {
            lastCardDetails = cardDetailsModel
            lastPaymentResponse = paymentResponse
            lastTimeEmiCard = true
            lastCardEMITenure = tenure
            lastEMIBank = bankCode
            process(it)
        }
    }

    fun buildCardInfoPayload(
        paymentResponse: PaymentResponse,
        cardDetailsModel: ContactInfo,
        cartId: String,
    ) = DortarixPayloads.buildCardInfoPayload(
        this,
        paymentResponse,
        cardDetailsModel,
        cartId
    )

    fun buildEligibilityPayload(
        paymentResponse: PaymentResponse,
        cardDetailsModel: ContactInfo,
        cartId: String,
        totalPayableAmount: String,
    ) = DortarixPayloads.buildEligibilityPayload(
        this,
        paymentResponse,
        cardDetailsModel,
        cartId,
        totalPayableAmount
    )

    fun buildEmiPayload(
        paymentResponse: PaymentResponse,
        cardDetailsModel: ContactInfo,
        cartId: String,
        cardBrand: String,
        emiTenure: Int,
        bankCode: String
    ) = DortarixPayloads.buildEmiCardPayload(
        this,
        paymentResponse,
        cardDetailsModel,
        cartId,
        cardBrand,
        emiTenure,
        bankCode,
    )

    /**
     * payWithSafe passes this as payloadFactory as well, so both factory arguments are the same
     * object.
     */
    fun buildSafePayload(
        payloadFactory: PayloadFactory,
        url: String,
        postData: String,
        cartId: String,
        amount: String
    ) =
        DortarixPayloads.buildSafePayload(this, payloadFactory, url, postData, cartId, amount)

    fun buildNetBankingPayload(
        paymentResponse: PaymentResponse,
        bankDetailsModel: BankDetails,
        cartId: String,
    ) = DortarixPayloads.buildNetBankingPayload(
        this,
        paymentResponse,
        bankDetailsModel,
        cartId
    )

    fun buildUpiPayload(
        paymentResponse: PaymentResponse,
        upiDetails: TrackableView,
        cartId: String,
    ) = DortarixPayloads.buildUpiPayload(
        this,
        paymentResponse,
        upiDetails,
        cartId
    )

    /**
     * Returns the current listener, which is null after clear.
     */
    fun getListenerValue() = listener

    /**
     * Called from createHyperServices during construction.
     */
    fun buildInitiatePayload(cartId: String, memberLogin: String) =
        DortarixPayloads.buildInitiatePayload(this, cartId, memberLogin)

    fun buildPreFetchPayload(): JSONObject? =
        DortarixPayloads.buildPrefetchPayload(this)

}
