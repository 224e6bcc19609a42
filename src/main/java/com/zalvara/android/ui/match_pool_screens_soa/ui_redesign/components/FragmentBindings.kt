package com.zalvara.android.ui.match_pool_screens_soa.ui_redesign.components

import androidx.databinding.ViewDataBinding
import com.zalvara.android.ui.base.fragment.BaseFragment

/** The redesigned preference screens read their view's binding as `binding`. */
internal val <VB : ViewDataBinding> BaseFragment<VB>.binding: VB get() = getBinding()
