/*
 * Stand-in for AdapterDelegates' view-binding DSL (adapterDelegateViewBinding and its view holder)
 * under the obfuscated names its callers use: f_2 the delegate (the binding's inflater, the item
 * matcher, the holder's initializer, the layout inflater's provider), b_2 its view holder (X sets
 * what binding the item does, Y its view binding, a0 its item).
 */
package va

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate

class b_2<I, V : ViewBinding>(private val binding: V) : RecyclerView.ViewHolder(binding.root) {
    internal var item: Any? = null
    internal var bindBlock: ((List<Any>) -> Unit)? = null

    /** Sets what binding an item does (with its payloads). */
    fun X(block: (List<Any>) -> Unit) {
        bindBlock = block
    }

    /** The view binding. */
    fun Y(): V = binding

    /** The item bound. */
    @Suppress("UNCHECKED_CAST")
    fun a0(): I = item as I
}

class f_2<I : T, T, V : ViewBinding>(
    private val binding: (LayoutInflater, ViewGroup) -> V,
    private val on: (T, List<T>, Int) -> Boolean,
    private val initializer: b_2<I, V>.() -> Unit,
    private val layoutInflater: (ViewGroup) -> LayoutInflater
) : AdapterDelegate<List<T>>() {
    override fun isForViewType(items: List<T>, position: Int): Boolean = on(items[position], items, position)

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder =
        b_2<I, V>(binding(layoutInflater(parent), parent)).also { it.initializer() }

    override fun onBindViewHolder(items: List<T>, position: Int, holder: RecyclerView.ViewHolder, payloads: MutableList<Any>) {
        val h = holder as b_2<*, *>
        h.item = items[position]
        h.bindBlock?.invoke(payloads)
    }
}
