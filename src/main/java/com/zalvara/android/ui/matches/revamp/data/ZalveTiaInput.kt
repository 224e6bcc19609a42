package com.zalvara.android.ui.matches.revamp.data

/**
 * What the "similar profiles" footer of a profile needs: the profile the similar ones are looked
 * up for, its name and photo.
 */
data class ZalveTiaInput(
    val profileId: String,
    val displayName: String = "",
    val photoUrl: String? = null
)
