/*
 * Stoppage state emitted when the sticker triple's flag is true.
 */
package elnolia

object ShownStoppageState : StoppageState()
