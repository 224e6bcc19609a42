package base

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * Base of the view models that publish a screen state [S], built from sources added to
 * [getState], and one-off events [E].
 */
abstract class BaseViewModel<S, E> : ViewModel() {
    @get:JvmName("stateLiveData")
    protected val state = MediatorLiveData<S>()
    protected val events = MutableLiveData<E>()

    /** The events, under the name the chat rows' view model posts them. */
    protected val screenState: MutableLiveData<E> get() = events

    protected fun getState(): MediatorLiveData<S> = state

    protected fun setState(value: S) {
        state.value = value
    }

    /** Sends [event] from any thread. */
    protected fun sendEvent(event: E) {
        events.postValue(event)
    }

    fun observeState(): LiveData<S> = state

    fun observeEvents(): LiveData<E> = events
}
