package zoom

import android.view.View

/**
 * Told when a pinch-zoom of a registered view starts and ends.
 */
interface ZoomAnimatorListener {
    fun onZoomStarted(view: View?)

    fun onZoomEnded(view: View?)
}
