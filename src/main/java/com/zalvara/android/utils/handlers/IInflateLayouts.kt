package com.zalvara.android.utils.handlers

import android.view.ViewGroup

/** A payment mode's section: it inflates its views into the section it is given. */
interface IInflateLayouts {
    fun addLayout(viewGroup: ViewGroup)
}

/** The UPI mode's section. */
interface IInflateUPILayouts : IInflateLayouts
