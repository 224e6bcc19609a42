package com.zalvara.android.data.network.soa_api.placeorder

/** The fields of a place-order request (POST api/pages/placeorder), as the payment screens fill them. */
class PlaceOrderApi {
    companion object {
        const val CONTENT_TYPE = "content_type"
        const val CART_ID = "cart_id"
        const val MOP_ID = "mop_id"
        const val MODE = "mode"
        const val OS = "os"
        const val PLATFORM = "platform"
        const val APPVER = "appver"
        const val PROFILE_BOOSTER = "profile_booster"
        const val ZALVARA_CARE = "zalvara_care"
        const val ERROR_URL = "error_url"
        const val EMI_BANK = "emi_bank"
        const val EMI_TENURE = "emi_tenure"
        const val EMI_INTEREST_RATE = "emi_interest_rate"
        const val VENDOR_SDK_VERSION = "vendor_sdk_version"
    }
}
