/*
 * Declares the payment operations a screen uses: a pay method for each payment type, plus listener
 * wiring, back-press delegation and teardown.
 */
package dortarix.payment

import com.zalvara.android.data.network.soa_api.pages.premiumbanner.model.payment.PaymentResponse
import netbanking.BankDetails
import payment.ContactInfo

/**
 * Payment calls return nothing. In DortarixPaymentManager the outcome arrives later through the
 * PaymentListener set with setListener.
 */
interface PaymentManager {

    fun setListener(listener: PaymentListener?)

    fun payWithCard(
        paymentResponse: PaymentResponse,
        cardDetailsModel: ContactInfo,
        totalPayableAmount: String
    )

    fun payWithNetBanking(
        paymentResponse: PaymentResponse,
        bankDetailsModel: BankDetails
    )

    /**
     * In DortarixPaymentManager this terminates HyperServices and clears the listener, so nothing
     * is reported afterwards.
     */
    fun clear()

    fun payWithVpa(paymentResponse: PaymentResponse, vpa: String)

    fun payWithUpiApp(paymentResponse: PaymentResponse, packageName: String)

    /**
     * Takes no PaymentResponse, unlike the other pay methods.
     */
    fun payWithSafe(url: String, postData: String, amount: String)

    fun handleBackPress(): Boolean

    fun payWithEmi(
        paymentResponse: PaymentResponse,
        cardDetailsModel: ContactInfo,
        tenure: Int,
        bankCode: String
    )
}
