/*
 * Maps repository results to screen states and answers simple card number checks for the payment
 * screen.
 */
package app.di.injector

import com.melvozo.helpers.arch.Status
import com.zalvara.android.utils.ZalvaraUtils
import com.zalvara.android.utils.constants.PaymentConstant

class PlaceOrderLogicImpl(private val repository: PaymentRepository) : PlaceOrderLogic {

    override fun getYearOptions(): Array<String> {
        return repository.getYearOptions()
    }

    override fun placeOrder(body: Map<String, String>): PlaceOrderState  {
        val resource = repository.placeOrder(body)

        // ERROR and UNSUCCESSFUL both become Error with the error model's message; a null resource
        // or any other status becomes UndefinedError. A missing message turns into the text "null"
        // through toString.
        return when (resource?.status) {
            Status.ERROR -> {
                PlaceOrderState.Error(resource.errorModel?.message.toString())
            }
            Status.SUCCESS -> {
                PlaceOrderState.Success(resource.data)
            }
            Status.UNSUCCESSFUL -> {
                PlaceOrderState.Error(resource.errorModel?.message.toString())
            }
            else -> {
                PlaceOrderState.UndefinedError(resource?.message.toString())
            }
        }
    }

    override fun isAmexCard(cardNumText: String): Boolean {
        return ZalvaraUtils.getCardType(cardNumText, "cc", false) == PaymentConstant.CARD_TYPE.amex
    }

    override fun isCardNumberLengthValid(cardNumText: String): Boolean {
        // Only length is checked: "1234" passes and "123" fails; the characters themselves are not
        // checked.
        return cardNumText.length >= 4
    }
}
