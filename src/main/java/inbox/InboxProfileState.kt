package inbox

import com.zalvara.android.model.profile.menu.ProfileMenu
import com.zalvara.android.ui.profile.detail.data.BorderType
import com.zalvara.android.ui.profile.detail.data.RelationshipActions.EnumExpiringStates

/**
 * An inbox profile card (second design): the profile, its message (locked behind an upgrade or
 * not), its menu, listing border, highlight, custom tag and how soon the request expires.
 */
data class InboxProfileState(
    override val profileId: String,
    val displayName: String = "",
    val photoUrl: String? = null,
    val details: String = "",
    val message: String = "",
    val showNewMessage: Boolean = false,
    val isLocked: Boolean = false,
    val menuOptions: List<ProfileMenu> = emptyList(),
    val border: BorderType? = null,
    val isHighlighted: Boolean = false,
    val customTag: String? = null,
    val expiringState: EnumExpiringStates? = null,
    val daysLeft: Int = 0,
    val isExpiringVisible: Boolean = false
) : SmsEmptyState(), ReportState, ResetState
