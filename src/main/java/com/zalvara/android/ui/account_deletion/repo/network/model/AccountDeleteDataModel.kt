/*
 * Holds the deletion status and an optional profile token.
 */
package com.zalvara.android.ui.account_deletion.repo.network.model

data class AccountDeleteDataModel(
    val status: Boolean,
    val delProfileToken: String?
)
