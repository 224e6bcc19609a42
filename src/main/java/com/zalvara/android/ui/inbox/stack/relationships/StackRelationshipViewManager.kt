/*
 * Relationship view for stack inbox cards that reacts to relationship state changes. A contacted
 * state shows the call-to-action scene. An accepted or declined state passes the profile id to the
 * matching constructor callback after runDelayed(1000). Once a button in that scene is clicked,
 * isEnabled becomes false and no later state is handled; nothing in this class turns it back on.
 */
package com.zalvara.android.ui.inbox.stack.relationships

import android.content.Context
import app.relationship.state.MemberAcceptedState
import app.relationship.state.MemberConnectState
import app.relationship.state.MemberDeclinedState
import app.relationship.state.ProfileContactedState
import app.relationship.state.RelationshipPresenter
import app.inject.phonebook.runDelayed
import com.zalvara.android.ui.profile.detail.data.GenderEnum
import com.zalvara.android.ui.relationship.views.BaseRelationshipView

class StackRelationshipViewManager(
    context: Context,
    relationshipViewModel: RelationshipPresenter,
    genderEnum: GenderEnum,
    val performAcceptCallback:(String) -> Unit,
    val performDeclineCallback:(String) -> Unit
): BaseRelationshipView(context, relationshipViewModel, genderEnum) {

    /**
     * Set to false only by the scene's onConsumed callback, and never reset.
     */
    private var isEnabled = true

    init {
        // Turns off the accept celebration and the confirmation steps on the presenter before any
        // state arrives, so accept and decline act directly.
        relationshipViewModel.setAcceptCelebration(false)
        relationshipViewModel.setSkipConfirmations(true)
    }

    override fun onStateChanged(state: MemberConnectState?) {
        if (isEnabled.not()) return

        // Any state type not handled below is ignored.
        state?.let {
            if (state is ProfileContactedState){
                // Stop reacting to further states once the contacted scene has been used
                state.go(StackCTASceneFinder.ProfileContactedStateSceneFinder {
                    isEnabled = false
                })
            } else if (state is MemberAcceptedState) {
                // The profile id is captured from this state now, but the callback runs later. It
                // still runs even if the view was disabled in the meantime.
                runDelayed(1000) {
                    performAcceptCallback(state.profileId)
                }
            } else if (state is MemberDeclinedState){
                runDelayed(1000) {
                    performDeclineCallback(state.profileId)
                }
            }
        }

    }
}
