package mvi

/** A screen in the model-view-intent style: it draws each [S] state and handles one-off [E] events. */
interface MviView<S, E> {
    fun render(state: S)
    fun onEvent(event: E)
}
