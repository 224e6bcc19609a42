package app.injection

/**
 * Told which card a horizontal profile list has settled on, so the owner can track the page.
 */
interface ScrollListener {
    fun onPositionSelected(position: Int)
}
