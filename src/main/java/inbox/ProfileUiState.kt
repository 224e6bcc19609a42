package inbox

import com.zalvara.android.ui.profile.detail.data.BorderType

/**
 * An inbox profile card (first design): the profile's name, photos and details line, its listing
 * border, whether the card is highlighted once with an animation, and whether its message is
 * locked behind an upgrade.
 */
data class ProfileUiState(
    override val profileId: String,
    val displayName: String,
    val photoUrl: String? = null,
    val secondaryPhotoUrl: String? = null,
    val details: String = "",
    val gender: String? = null,
    val message: String? = null,
    val borderType: BorderType? = null,
    val isAnimationRequired: Boolean = false,
    val isLocked: Boolean = false
) : SmsEmptyState(), ReportState, ResetState
