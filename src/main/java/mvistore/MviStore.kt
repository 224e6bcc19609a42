package mvistore

import androidx.lifecycle.LiveData
import androidx.lifecycle.LifecycleOwner
import mvi.MviView

/**
 * Connects an [MviView] to its view model's streams for a lifecycle: every state goes to render,
 * every event to onEvent.
 */
class MviStore<S, E>(
    private val view: MviView<S, E>,
    private val store: Store<S, E>
) {
    /** What a view model exposes to its MVI view. */
    interface Store<S, E> {
        val states: LiveData<S>
        val events: LiveData<E>
    }

    fun bind(owner: LifecycleOwner) {
        store.states.observe(owner) { view.render(it) }
        store.events.observe(owner) { view.onEvent(it) }
    }
}
