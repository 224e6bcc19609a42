/*
 * Visible sticker state; days holds the main text and daysLeft the description.
 */
package elnolia

data class ShowStickerLayerViewState(
    val days: String,
    val daysLeft: String,
    val ctaText: String
) : StickerState()
