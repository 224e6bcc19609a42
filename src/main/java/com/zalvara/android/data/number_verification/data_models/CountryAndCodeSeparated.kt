package com.zalvara.android.data.number_verification.data_models

/** A country label split into its name ("India") and calling code ("+91"). */
data class CountryAndCodeSeparated(val countryName: String, val countryCode: String)
