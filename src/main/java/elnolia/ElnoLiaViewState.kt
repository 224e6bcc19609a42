/*
 * Sealed root of the view states for the stoppage and pending-days display.
 */
package elnolia

sealed class ElnoLiaViewState
