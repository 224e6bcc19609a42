package com.zalvara.android.data.network.soa_api.pages.premiumbanner.model

/** An add-on to a plan (the "care" plan or the profile booster): its product, price and texts. */
data class AddOn(
    val product_code: String = "",
    val amount: Int = 0,
    val header_text: String = "",
    val tooltip_text: String = ""
)

/** The add-ons offered with the plans. */
data class ZalvaraCareData(val zalvara_care: AddOn? = null, val profile_booster: AddOn? = null)

data class ZalvaraCareBoostersData(val status: Int = 0, val data: ZalvaraCareData? = null)
