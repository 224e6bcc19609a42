/*
 * Sticker state meaning the sticker strip is not shown.
 */
package elnolia

object HiddenStickerState : StickerState()
