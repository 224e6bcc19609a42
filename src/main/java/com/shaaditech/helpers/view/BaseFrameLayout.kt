package com.shaaditech.helpers.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.annotation.LayoutRes
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding

/**
 * Base of the custom views whose content is a data-binding layout: inflates [getLayoutId] into
 * itself when built, so [binding] is ready for the subclass's own initialisation.
 */
abstract class BaseFrameLayout<VB : ViewDataBinding> @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    @LayoutRes
    abstract fun getLayoutId(): Int

    /** The tag the view logs under. */
    open fun getTAG(): String = javaClass.simpleName

    val binding: VB = DataBindingUtil.inflate(LayoutInflater.from(context), getLayoutId(), this, true)
}
