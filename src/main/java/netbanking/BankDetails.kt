package netbanking

/** A bank picked for net banking; the gateway takes its code as the payment method. */
data class BankDetails(val bankCode: String)
