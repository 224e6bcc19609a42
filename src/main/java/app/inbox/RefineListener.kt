/*
 * Receives refine taps; the header adapter forwards sticky header clicks here.
 */
package app.inbox

interface RefineListener {
    fun onRefineClicked()
}
