package dortarix.payment

/** How a UPI payment is made: through an app on the device (its package) or by collect on a VPA. */
data class TrackableView(val vpa: String? = null, val packageName: String? = null) {
    val usesUpiApp: Boolean get() = packageName != null
}
