/*
 * Picks a view factory or finder for each relationship state and passes it, with the state, to the
 * base class's go. Six of the nine choices get isMale, so they can differ by the member's gender.
 * ProfileContacted, MemberCancelled and MemberHidden use factories built without it. Any other
 * state, and null, makes no go call at all.
 */
package relationshipview

import android.content.Context
import app.chat.listener.ActionStateListener
import app.chat.listener.ProfileCardState
import app.relationship.state.MemberBlockedState
import app.relationship.state.MemberCancelledState
import app.relationship.state.MemberConnectState
import app.relationship.state.MemberDeclinedState
import app.relationship.state.MemberHiddenState
import app.relationship.state.NotContactedPremiumState
import app.relationship.state.NotContactedState
import app.relationship.state.ProfileCancelledState
import app.relationship.state.ProfileContactedState
import app.relationship.state.ProfileDeclinedState
import app.relationship.state.RelationshipPresenter
import com.zalvara.android.ui.profile.detail.data.GenderEnum
import com.zalvara.android.ui.relationship.views.AccessViewFactory
import com.zalvara.android.ui.relationship.views.BaseRelationshipView
import com.zalvara.android.ui.relationship.views.BasicViewFactory
import com.zalvara.android.ui.relationship.views.CancelledInvitationViewFactory
import com.zalvara.android.ui.relationship.views.ConditionalViewFactory
import com.zalvara.android.ui.relationship.views.DeclinedInvitationSceneFactory
import com.zalvara.android.ui.relationship.views.MaleFlagListViewFinder
import com.zalvara.android.ui.relationship.views.MaleFlagViewFinder
import com.zalvara.android.ui.relationship.views.SimpleViewFinder
import com.zalvara.android.ui.relationship.views.ViewStateBinderFactory

/**
 * The chat window's relationship bar: what the member can do about the relationship before or
 * instead of chatting (connect, accept or decline, unhide, unblock, connect again), with the
 * profile page's scenes. An accepted match needs no bar: the window is its chat.
 */
class ChatRelationshipView(
    context: Context,
    relationshipViewModel: RelationshipPresenter,
    currentUserGender: GenderEnum,
    actionStateListener: ActionStateListener<ProfileCardState>?
) : BaseRelationshipView(context, relationshipViewModel, currentUserGender, actionStateListener) {

    /**
     * This is the tag string this view reports to its base class.
     */
    override fun getTAG(): String = "ChatRelationshipView"

    /**
     * A new factory is built on every state change, so none keeps anything between states.
     */
    override fun onStateChanged(state: MemberConnectState?) {
        // Kotlin checks the is branches top to bottom. A state whose class extends another listed
        // state therefore gets the first matching branch's factory.
        when (state) {
            is NotContactedState -> go(state, AccessViewFactory(isMale))
            is NotContactedPremiumState -> go(state, ConditionalViewFactory(isMale))
            is ProfileContactedState -> go(state, ViewStateBinderFactory())
            is MemberCancelledState -> go(state, SimpleViewFinder())
            is MemberDeclinedState -> go(state, MaleFlagListViewFinder(isMale))
            is ProfileDeclinedState -> go(state, DeclinedInvitationSceneFactory(isMale))
            is ProfileCancelledState -> go(state, CancelledInvitationViewFactory(isMale))
            is MemberBlockedState -> go(state, MaleFlagViewFinder(isMale))
            is MemberHiddenState -> go(state, BasicViewFactory())
            else -> {}
        }
    }
}
