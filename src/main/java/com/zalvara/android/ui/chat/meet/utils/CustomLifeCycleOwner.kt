package com.zalvara.android.ui.chat.meet.utils

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry

/**
 * A lifecycle for objects that are not screens (a popup menu, a call view): observers bound to it
 * receive updates between [startListening] and [stopListening] only. Must be driven from the main
 * thread.
 */
class CustomLifeCycleOwner : LifecycleOwner {

    private val registry = LifecycleRegistry(this)

    override fun getLifecycle(): Lifecycle = registry

    /** Moves to RESUMED: observers start receiving values. */
    fun startListening() {
        registry.currentState = Lifecycle.State.RESUMED
    }

    /** Moves to DESTROYED: observers are removed; the owner cannot be restarted. */
    fun stopListening() {
        if (registry.currentState.isAtLeast(Lifecycle.State.CREATED)) {
            registry.currentState = Lifecycle.State.DESTROYED
        }
    }
}
