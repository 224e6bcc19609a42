package com.zalvara.android.feature.phone_verify_gamification.data.connected_profiles.repository.dao.model

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A row of the profiles the member connected to before verifying the phone.
 */
@Entity
data class BravoZaDaoModel(
    @PrimaryKey val profileId: String,
    val displayPicture: String?
)
