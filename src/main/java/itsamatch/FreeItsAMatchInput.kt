package itsamatch

import java.io.Serializable

/**
 * What the free member's "It's a match" celebration shows: the accepted profile (id, name, photo,
 * gender) and the member's own photo.
 */
data class FreeItsAMatchInput(
    val profileId: String,
    val displayName: String,
    val imagePath: String? = null,
    val gender: String? = null,
    val selfImagePath: String? = null
) : Serializable
