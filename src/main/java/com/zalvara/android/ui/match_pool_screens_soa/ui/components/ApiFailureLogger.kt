package com.zalvara.android.ui.match_pool_screens_soa.ui.components

import logging.ApiLogger

// Failure callback for the onboarding check; the error text is not used.
val ApiFailureLogger: (String) -> Unit = { _: String ->
    ApiLogger.log("OnBoarding", "API Failure")
}
