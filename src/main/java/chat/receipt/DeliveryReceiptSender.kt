package chat.receipt

/**
 * Sends the delivery receipts of the messages stored since the last call. Invoked as a function,
 * after each stored batch.
 */
fun interface DeliveryReceiptSender {
    operator fun invoke()
}
