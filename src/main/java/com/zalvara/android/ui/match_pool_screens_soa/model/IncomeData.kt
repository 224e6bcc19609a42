package com.zalvara.android.ui.match_pool_screens_soa.model

/**
 * What the income mapper fits an income row to: the row ([rensaToOptionObj], whose income block it
 * sets), the base currency asked for, the income ranges the server sent per currency and the
 * countries the member picked.
 */
data class IncomeData(
    val rensaToOptionObj: RensaToOptionUI,
    val baseCurrency: String = "",
    val incomeRange: List<IncomeRange>? = null,
    val selectedCountries: List<String>? = null
) {
    /** One currency's income span: its codes from and to. */
    data class IncomeRange(val currency: String = "", val from: String = "", val to: String = "")
}
