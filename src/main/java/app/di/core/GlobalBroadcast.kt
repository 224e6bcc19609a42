package app.di.core

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import javax.inject.Inject
import javax.inject.Singleton

/**
 * App-wide events that lists refresh on.
 */
@Singleton
class GlobalBroadcast @Inject constructor() {
    private val flow = MutableSharedFlow<BroadcastEvent>(extraBufferCapacity = 16)

    /** The events broadcast from now on. */
    val events: Flow<BroadcastEvent> = flow.asSharedFlow()

    fun events(): Flow<BroadcastEvent> = events

    fun broadcast(event: BroadcastEvent) {
        flow.tryEmit(event)
    }
}
