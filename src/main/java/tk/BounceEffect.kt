package tk

import android.view.View

/**
 * A bounce effect on a view: the view follows the finger past the end of its content and springs
 * back when released.
 */
interface BounceEffect {
    /** The view that bounces. */
    val view: View
}
