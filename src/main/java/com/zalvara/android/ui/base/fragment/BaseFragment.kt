package com.zalvara.android.ui.base.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment

/**
 * Base of the fragments whose view is a data-binding layout: inflates [getLayoutId] and keeps its
 * binding, reachable through [getBinding] while the view exists.
 */
abstract class BaseFragment<VB : ViewDataBinding> : Fragment() {

    private var viewBinding: VB? = null

    /** The layout to inflate; a screen names it here or through [getLayoutResId]. */
    @LayoutRes
    open fun getLayoutId(): Int = getLayoutResId()

    @LayoutRes
    open fun getLayoutResId(): Int = 0

    /** The tag the fragment logs and is tracked under. */
    open fun getTAG(): String = javaClass.simpleName

    /** The view's binding; only between onCreateView and onDestroyView. */
    fun getBinding(): VB = checkNotNull(viewBinding) { "${getTAG()}: binding used outside the view's lifetime" }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val inflated = DataBindingUtil.inflate<VB>(inflater, getLayoutId(), container, false)
        inflated.lifecycleOwner = viewLifecycleOwner
        viewBinding = inflated
        return inflated.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        viewBinding = null
    }
}
