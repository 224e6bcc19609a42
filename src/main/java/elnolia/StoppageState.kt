/*
 * Sealed root with two states: stoppage shown or hidden.
 */
package elnolia

sealed class StoppageState
