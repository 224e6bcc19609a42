package overscroll

import tk.BounceEffect

/**
 * The decorator doing an over-scroll effect, as its listeners see it: the view and the current
 * over-scroll state (idle, dragging at the start side, dragging at the end side, bouncing back).
 */
interface OverScrollDecor : BounceEffect {
    val currentState: Int

    companion object {
        const val STATE_IDLE = 0
        const val STATE_DRAG_START_SIDE = 1
        const val STATE_DRAG_END_SIDE = 2
        const val STATE_BOUNCE_BACK = 3
    }
}
