package com.zalvara.android.utils.constants

object PaymentConstant {
    /** A card's network, told from its first digits; none while it can't be told. */
    enum class CARD_TYPE { visa, master, maestro, amex, none }
}
