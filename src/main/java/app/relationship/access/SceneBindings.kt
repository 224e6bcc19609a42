package app.relationship.access

import android.view.View
import app.relationship.state.MemberConnectState
import app.relationship.state.MemberContactedState
import app.relationship.state.MemberContactedVipState
import app.relationship.state.ProfileContactedState
import com.telishaadi.android.databinding.FreeAccessTipAltBinding
import databinding.ContactedBinding
import databinding.ContactedVipBinding
import databinding.FreeAccessBinding
import databinding.FreeAccessContactedBinding
import databinding.MemberBinding
import databinding.MemberFreeAccessBinding
import databinding.MemberPremiumBinding
import databinding.NotContactedBinding
import databinding.ReminderBinding
import databinding.ReminderFreeAccessBinding
import databinding.ReminderTipBinding
import databinding.VipBinding

// Binding steps of the contacted-member scenes (RelationshipBannerFactory,
// RelationshipMemberFactory, RelationshipSimpleFactory): each fills the layout variables its name
// says.

/** Binds the contacted state the layout renders. */
fun MemberFreeAccessBinding.bind(state: MemberContactedState) { viewState = state }

fun ReminderFreeAccessBinding.bind(state: MemberContactedState) { viewState = state }

fun VipBinding.bind(state: MemberContactedState) { viewState = state }

fun NotContactedBinding.bind(state: MemberConnectState) { viewState = state }

fun ReminderBinding.bind(state: MemberContactedState) { viewState = state }

fun ReminderTipBinding.bind(state: MemberContactedState) { viewState = state }

fun ContactedBinding.bind(state: ProfileContactedState) { viewState = state }

fun ContactedVipBinding.bind(state: ProfileContactedState) { viewState = state }

fun FreeAccessContactedBinding.bind(state: ProfileContactedState) { viewState = state }

/** The state the free-access tip renders. */
fun FreeAccessTipAltBinding.bindState(state: MemberContactedState) { viewState = state }

/** The call and chat actions of the tip. */
fun FreeAccessTipAltBinding.bindActions(state: MemberContactedState) {
    callState = state
    chatState = state
}

/** The reminder tips of the tip. */
fun FreeAccessTipAltBinding.bindTips(state: MemberContactedState) { reminderState = state }

/** The title row, whose action is the contacted state's. */
fun FreeAccessTipAltBinding.bindTitle(state: MemberContactedState) { actionState = state }

/**
 * Shows [root] and applies the bound variables to its views at once, so the tip's entrance
 * animation starts from the bound state.
 */
fun FreeAccessTipAltBinding.bindFlags(root: View) {
    root.visibility = View.VISIBLE
    executePendingBindings()
}

/** Plays the tip's entrance animation. */
fun bindTip(binding: FreeAccessTipAltBinding) = AnimationHelper.playEntranceAnimation(binding)

/** The state and the actions of the free-access scene. */
fun FreeAccessBinding.bindState(state: MemberConnectState) {
    viewState = state
    actionState = state
    actions = state
}

/** The profile's gender: a male viewer sees a female profile. */
fun FreeAccessBinding.bind(isMale: Boolean) { isFemale = isMale }

fun MemberBinding.bind(state: MemberContactedVipState) { viewState = state }

fun MemberPremiumBinding.bind(state: MemberContactedVipState) { viewState = state }

/** The hide and ignore options of the card. */
fun MemberBinding.bindFlags(state: MemberContactedVipState) {
    hideable = state
    ignorable = state
}

fun MemberPremiumBinding.bindFlags(state: MemberContactedVipState) {
    hideable = state
    ignorable = state
}

/** The call and chat actions of the card. */
fun MemberBinding.bindActions(state: MemberContactedVipState) {
    callActionable = state
    sendable = state
}

fun MemberPremiumBinding.bindActions(state: MemberContactedVipState) {
    callActionable = state
    sendable = state
}

/** The card's title: whether a reminder already went out or only the invitation. */
fun MemberBinding.bindTitle(state: MemberContactedVipState) {
    title = if (state.isRemindActive) "Reminder sent" else "Invitation sent"
}

/** The viewer's gender, for the gendered texts. */
fun MemberBinding.bindState(isMale: Boolean) { this.isMale = isMale }
