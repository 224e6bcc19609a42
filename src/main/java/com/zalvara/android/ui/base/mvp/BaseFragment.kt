package com.zalvara.android.ui.base.mvp

import android.view.View
import androidx.fragment.app.Fragment

/** A fragment of the MVP screens: it wires its views in [setUp] once they exist. */
abstract class BaseFragment : Fragment() {
    abstract fun setUp(view: View)
}
