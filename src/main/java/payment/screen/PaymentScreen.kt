package payment.screen

/** The screens and steps of the payment funnel that tracking names. */
sealed class PaymentScreen {
    object Start : PaymentScreen()
    object PP1Screen : PaymentScreen()
    object PP2Screen : PaymentScreen()
    object PTPScreen : PaymentScreen()
    object ThankYouScreen : PaymentScreen()
    /** A mode of payment picked on the modes screen (debit card, credit card...). */
    class Category(val name: String) : PaymentScreen()
    /** A payment gateway the order went to (UPI, PAYTM...). */
    class Gateway(val name: String) : PaymentScreen()
}
