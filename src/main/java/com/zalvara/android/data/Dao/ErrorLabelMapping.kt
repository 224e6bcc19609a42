package com.zalvara.android.data.Dao

import androidx.room.Entity

/**
 * The text the app shows for a server error short code, per membership. Header and message may
 * hold the placeholders {name}, {he_she}, {him_her} and {his_her}.
 */
@Entity(primaryKeys = ["shortcode", "membership"])
data class ErrorLabelMapping(
    val shortcode: String,
    val membership: String,
    val header: String?,
    val message: String?
)
