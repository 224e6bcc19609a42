package com.zalvara.android.ui.base.mvp

/**
 * A screen that can show a loading indicator, e.g. an activity hosting dialogs that load.
 */
interface LoadingView {
    fun showLoading()
    fun hideLoading()
}
