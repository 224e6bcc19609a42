package com.zalvara.android.data.preference

/**
 * Experiment buckets that the server sends with the member's app data, each as a bucket name
 * ("A", "B"...); "" when the server sent none.
 */
data class ExperimentInfo(
    val experimentNewMatchesTitleChange: String = "",
    val experimentQRMessageState: String = "",
    val experimentRegSplitAB: String = "",
    val experimentDrWithNewUIAndSOAProfile: String = "",
    val experimentInboxListingBehaviour: String = "",
    val experimentInboxDeclineButtonName: String = "",
    val inboxResponseMode: String = "",
    val rvGating: String = "",
    val experimentInboxTwoCta: String = "",
    val experimentUpgradeFeatureUi: String = ""
)
