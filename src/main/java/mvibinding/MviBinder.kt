package mvibinding

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import base.BaseViewModel
import mvi.MviView
import java.util.WeakHashMap

/**
 * Binds [view] to [viewModel] for as long as the owner lives: each state is rendered, each event
 * handed to the view. Binding a view again replaces its earlier binding.
 */
class MviBinder<S, E>(private val view: MviView<S, E>, private val viewModel: BaseViewModel<S, E>) {

    fun bind(owner: LifecycleOwner) {
        bound.remove(view)?.invoke()
        val states = Observer<S> { view.render(it) }
        val events = Observer<E> { view.onEvent(it) }
        viewModel.observeState().observe(owner, states)
        viewModel.observeEvents().observe(owner, events)
        val release = {
            viewModel.observeState().removeObserver(states)
            viewModel.observeEvents().removeObserver(events)
        }
        bound[view] = release
        owner.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY && bound[view] === release) bound.remove(view)
        })
    }

    private companion object {
        val bound = WeakHashMap<MviView<*, *>, () -> Unit>()
    }
}
