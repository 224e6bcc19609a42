package com.zalvara.android.ui.profile.detail.data

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * A profile's verification: its shield state ("green" when fully verified, "yellow" when partly)
 * and the proofs it verified (e.g. "Phone", "ID").
 */
data class Verification(
    @SerializedName("shield_state") var shield_state: String? = null,
    @SerializedName("verified_proofs") var verified_proofs: List<String> = emptyList()
) : Serializable {

    /** [shield_state] under its short-form name. */
    var shieldState: String?
        get() = shield_state
        set(value) { shield_state = value }

    /** [verified_proofs] under its short-form name. */
    var verifiedProofs: List<String>
        get() = verified_proofs
        set(value) { verified_proofs = value }

    /** The badge shows once the profile has a shield and at least one verified proof. */
    val shouldShowBadge: Boolean
        get() = !shield_state.isNullOrBlank() && !shield_state.equals("none", true) && verified_proofs.isNotEmpty()

    fun isGreen(): Boolean = shield_state.equals("green", true)
}
