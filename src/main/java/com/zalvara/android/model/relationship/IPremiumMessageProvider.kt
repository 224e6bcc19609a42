package com.zalvara.android.model.relationship

/**
 * The messages a premium member sends with a connect or an accept: their saved draft, or the
 * standard text when they saved none.
 */
interface IPremiumMessageProvider {
    fun provideConnectMessage(): String
    fun provideAcceptMessage(): String
}
