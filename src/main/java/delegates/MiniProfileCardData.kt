package delegates

import app.injection.ProfileCardData

/**
 * The data a mini profile card shows: who the profile is, its short facts and photo, and the
 * tracking mask parameters shown over the card. As a [ProfileCardData] it gives the card's view
 * model the profile id, name and gender.
 */
data class MiniProfileCardData(
    val id: String,
    val name: String,
    val briefInfo: String = "",
    val imageUrl: String? = null,
    val male: Boolean = false,
    val maskData: Map<String, String>? = null
) : ProfileCardData {
    override fun getProfileId(): String = id
    override fun getProfileName(): String = name
    override fun isMale(): Boolean = male
}
