package com.zalvara.android.ui.match_pool_screens_soa.ui_redesign.components.l2

import androidx.databinding.ViewDataBinding
import com.zalvara.android.ui.base.fragment.BaseFragment

/** The detail screens read their view's binding as `binding` or through getViewBinding(). */
internal val <VB : ViewDataBinding> BaseFragment<VB>.binding: VB get() = getBinding()

internal fun <VB : ViewDataBinding> BaseFragment<VB>.getViewBinding(): VB = getBinding()
