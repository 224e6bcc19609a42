/*
 * Holds the chat-list row shown when no last message is displayed: profile basics plus presence,
 * profession and a preformatted age-and-city line.
 */
package app.chat.state

import com.zalvara.android.ui.chat.meet.receivers.CallType
import com.zalvara.android.ui.profile.detail.data.ChatStatus
import com.zalvara.android.ui.profile.detail.data.GenderEnum

/**
 * typing defaults to false; buildState never sets it for this row.
 */
data class ProfileInfoState constructor(
    override val displayPicture: String?,
    override val fullName: String,
    override val gender: GenderEnum,
    override val showCallIcon: Boolean,
    override val iconType: CallType,
    override val chatStatus: ChatStatus,
    val presence: String,
    val profession: String,
    val ageAndCity: String,
    override val typing: Boolean = false,
) : ProfileMessageView
