/*
 * Builds an async-diffing delegation adapter around a new delegates manager, and registers every
 * given delegate in list order during construction.
 */
package app.rensato.delegates

import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import com.hannesdorfmann.adapterdelegates4.AdapterDelegatesManager
import com.hannesdorfmann.adapterdelegates4.AsyncListDifferDelegationAdapter

class RensaToDelegateAdapter<T>(
    diffUtilCallback: androidx.recyclerview.widget.AsyncDifferConfig<T>,
    delegateList: List<AdapterDelegate<List<T>>>
) :
    AsyncListDifferDelegationAdapter<T>(diffUtilCallback, AdapterDelegatesManager()) {
    init {
        delegateList.map { delegatesManager.addDelegate(it) }
    }
}
