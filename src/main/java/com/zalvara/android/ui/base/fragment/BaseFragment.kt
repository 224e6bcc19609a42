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

    private var binding: VB? = null

    @LayoutRes
    abstract fun getLayoutId(): Int

    /** The tag the fragment logs and is tracked under. */
    open fun getTAG(): String = javaClass.simpleName

    /** The view's binding; only between onCreateView and onDestroyView. */
    fun getBinding(): VB = checkNotNull(binding) { "${getTAG()}: binding used outside the view's lifetime" }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val inflated = DataBindingUtil.inflate<VB>(inflater, getLayoutId(), container, false)
        inflated.lifecycleOwner = viewLifecycleOwner
        binding = inflated
        return inflated.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }
}
