package delegates

/**
 * The data a mini profile card shows: who the profile is, its short facts and photo, and the
 * tracking mask parameters shown over the card.
 */
data class MiniProfileCardData(
    val id: String,
    val name: String,
    val briefInfo: String = "",
    val imageUrl: String? = null,
    val isMale: Boolean = false,
    val maskData: Map<String, String>? = null
)
