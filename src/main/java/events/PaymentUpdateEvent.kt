package events

/** Posted on the event bus to enable or disable the offline payment modes. */
data class PaymentUpdateEvent(val value: Boolean)
