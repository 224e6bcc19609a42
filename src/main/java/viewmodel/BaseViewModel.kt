package viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import mvistore.MviStore

/**
 * Base of the view models that publish a screen state [S] and one-off messages [E].
 */
abstract class BaseViewModel<S, E> : ViewModel(), MviStore.Store<S, E> {
    protected val state = MediatorLiveData<S>()
    protected val messages = MutableLiveData<E>()

    fun observeState(): LiveData<S> = state

    fun observeMessages(): LiveData<E> = messages

    override val states: LiveData<S> get() = state
    override val events: LiveData<E> get() = messages
}
