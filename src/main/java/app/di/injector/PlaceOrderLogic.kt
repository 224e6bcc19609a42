/*
 * Contract for payment screen logic: year choices, placing orders and card number checks.
 */
package app.di.injector

interface PlaceOrderLogic {

    fun getYearOptions(): Array<String>
    fun placeOrder(body: Map<String, String>): PlaceOrderState?
    fun isAmexCard(cardNumText: String): Boolean
    fun isCardNumberLengthValid(cardNumText: String): Boolean
}
