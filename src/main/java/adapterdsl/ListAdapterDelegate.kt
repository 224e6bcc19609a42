package adapterdsl

import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewHolder
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegate

/**
 * The adapterdelegates4 DSL list delegate (layout, matcher, holder setup, inflater) under the
 * name and argument order the app's delegates use: builds it with [adapterDelegate].
 */
inline fun <reified I : T, T> ListAdapterDelegate(
    @LayoutRes layout: Int,
    noinline matcher: (item: T, items: List<T>, position: Int) -> Boolean,
    noinline setup: (AdapterDelegateViewHolder<I>) -> Unit,
    noinline inflater: (parent: ViewGroup, layoutRes: Int) -> View
): AdapterDelegate<List<T>> = adapterDelegate(layout, matcher, inflater, setup)
