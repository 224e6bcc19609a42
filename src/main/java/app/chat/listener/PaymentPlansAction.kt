package app.chat.listener

import listener.ActionState

/**
 * Asks the screen to open the payment plans, with the extras (source, referral data...) to pass
 * along; [data] is null for plain actions that carry none.
 */
class PaymentPlansAction(val data: Map<String, String>?) : ProfileCardState(), ActionState {

    /** The extras for the plans screen. */
    val extras: Map<String, String>? get() = data

    fun getParams(): Map<String, String>? = data
}
