package com.zalvara.android.feature.zalvara_live.presentation.zalvara_live_event_page.view

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.webkit.WebView

/** The event web page's browser: back goes through its history first, and it is released with its screen. */
class FenteRioWebView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : WebView(context, attrs) {

    init {
        settings.javaScriptEnabled = true
        settings.domStorageEnabled = true
    }

    /** Goes back a page if it can; true when the history is at its start and the screen should handle back. */
    fun onBackPressed(): Boolean {
        if (canGoBack()) {
            goBack()
            return false
        }
        return true
    }

    /** Stops loading and frees the browser as its screen [activity] closes, then runs [then]. */
    fun release(activity: Activity, then: (() -> Unit)?) {
        stopLoading()
        (parent as? ViewGroup)?.removeView(this)
        destroy()
        then?.invoke()
    }
}
