package com.zalvara.android.ui.account_deletion.logic

/** The inputs of the delete-account screens an error is shown on (TOAST: none, a toast). */
enum class FieldEnum { TXT_SUMMARY, TXT_PARTNER_ID, TOAST }
