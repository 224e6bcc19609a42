package delegatedsl

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate

/**
 * Builds a [LayoutContainerListDelegate] in the adapterdelegates4 DSL form: the rows of type [I]
 * (or those [on] accepts) are inflated from [layout] by [layoutInflater], and [block] sets each new
 * holder up with the [AdapterLayoutContainer] as receiver.
 */
inline fun <reified I : T, T> adapterDelegateLayoutContainer(
    @LayoutRes layout: Int,
    noinline on: (item: T, items: List<T>, position: Int) -> Boolean = { item, _, _ -> item is I },
    noinline layoutInflater: (parent: ViewGroup, layoutRes: Int) -> View = { parent, layoutRes ->
        LayoutInflater.from(parent.context).inflate(layoutRes, parent, false)
    },
    noinline block: AdapterLayoutContainer<I>.() -> Unit
): AdapterDelegate<List<T>> = LayoutContainerListDelegate(layout, on, block, layoutInflater)
