package com.zalvara.android.ui.base.mvp

/**
 * A view of the MVP screens: loading state and messages.
 */
interface BaseView {
    fun showLoading()
    fun hideLoading()
    fun showMessage(resId: Int)
}
