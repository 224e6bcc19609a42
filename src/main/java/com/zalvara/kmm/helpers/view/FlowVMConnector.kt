package com.zalvara.kmm.helpers.view

import androidx.lifecycle.LifecycleCoroutineScope
import kotlinx.coroutines.flow.Flow
import mvi.MviView

/** What a view model exposes to its view as flows: the current state and one-off events. */
interface FlowViewModel<S, E> {
    val state: Flow<S>
    val events: Flow<E>
}

/** Connects an [MviView] to a [FlowViewModel] while the view is started: states to render, events to onEvent. */
class FlowVMConnector<S, E>(private val view: MviView<S, E>, private val viewModel: FlowViewModel<S, E>) {

    fun connect(scope: LifecycleCoroutineScope) {
        scope.launchWhenStarted { viewModel.state.collect { view.render(it) } }
        scope.launchWhenStarted { viewModel.events.collect { view.onEvent(it) } }
    }
}
