package com.zalvara.android.ui.inbox.expiring.listing.v1

/** A listing that accepts all of its requests at once. */
interface ICanAcceptAll {
    fun acceptAll()
}

/** The host of the expiring listing's "Accept all" button. */
interface IHaveAcceptAllButton {
    fun showButton()
    fun hideButton()
}

/** The host of the expiring listing's heading. */
interface ICanChangeHeader {
    fun showAcceptAllHeading(number: Int)
    fun showDefaultHeading(myReceivedRequestsCount: Int)
}
