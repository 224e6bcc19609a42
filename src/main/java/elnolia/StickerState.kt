/*
 * Sealed root of the sticker strip states: a shown layer or hidden.
 */
package elnolia

sealed class StickerState
