/*
 * Callbacks for a pitch being shown and being dismissed.
 */
package valtevia

interface PitchCallbacks {
    fun onPitchShown()
    fun onPitchDismissed()
}
