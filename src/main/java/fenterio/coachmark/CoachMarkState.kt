/*
 * Sealed state whose only case, Shown, marks a coach mark as visible.
 */
package fenterio.coachmark

sealed class CoachMarkState {
    object Shown : CoachMarkState()
}
