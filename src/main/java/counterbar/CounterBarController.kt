package counterbar

import android.view.View

/**
 * Shows and hides the home's counter bar (the bar counting the member's remaining free contacts).
 * The home sets [counterBar] when it creates the bar; until then the calls do nothing.
 */
object CounterBarController {

    @JvmStatic
    var counterBar: View? = null

    @JvmStatic
    fun hideCounterBar() {
        counterBar?.visibility = View.GONE
    }

    @JvmStatic
    fun showCounterBar() {
        counterBar?.visibility = View.VISIBLE
    }
}
