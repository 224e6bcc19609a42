package com.zalvara.android.feature.registration.presentation.widget

/** The colour of a registration page's message: red for an error. */
enum class ToastVariant(val colour: Int) {
    RED(0xFFD32F2F.toInt())
}
