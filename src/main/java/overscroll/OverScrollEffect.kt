package overscroll

import android.view.View

/**
 * An over-scroll effect attached to a scrolling view (e.g. the bounce of a ViewPager pulled past
 * its first page). Listeners hear the effect's state and the current over-scroll offset.
 */
interface OverScrollEffect {
    /** The view the effect is attached to. */
    val view: View

    /** [listener] gets the effect, its state and the offset in pixels on every change. */
    fun setOverScrollUpdateListener(listener: (decor: OverScrollDecor, state: Int, offset: Float) -> Unit)

    /** Removes the effect from its view. */
    fun detach()
}
