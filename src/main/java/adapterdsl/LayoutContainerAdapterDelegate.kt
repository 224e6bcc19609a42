package adapterdsl

import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import delegatedsl.AdapterLayoutContainer
import delegatedsl.LayoutContainerListDelegate

/**
 * The layout-container delegate for callers that pass the holder setup as a plain function of
 * the holder rather than as a block with it as receiver.
 */
class LayoutContainerAdapterDelegate<I : T, T>(
    @LayoutRes layout: Int,
    matcher: (item: T, items: List<T>, position: Int) -> Boolean,
    setup: (AdapterLayoutContainer<I>) -> Unit,
    inflater: (parent: ViewGroup, layoutRes: Int) -> View
) : LayoutContainerListDelegate<I, T>(layout, matcher, setup, inflater)
