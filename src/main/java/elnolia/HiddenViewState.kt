/*
 * View state used when the new-member stoppage flag is false.
 */
package elnolia

object HiddenViewState : ElnoLiaViewState()
