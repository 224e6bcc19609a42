/*
 * Maps four relationship states to their view factories for the profile card; every other state,
 * and null, leaves the current scene unchanged.
 */
package com.zalvara.android.ui.relationship.views

import android.content.Context
import app.relationship.state.MemberConnectState
import app.relationship.state.NotContactedPremiumState
import app.relationship.state.NotContactedState
import app.relationship.state.MemberContactedPremiumState
import app.relationship.state.MemberContactedState
import app.relationship.state.RelationshipPresenter
import app.chat.listener.ActionStateListener
import app.chat.listener.ProfileCardState
import app.relationship.ui.AccessTypeViewFactory
import app.relationship.ui.PlainViewFactory
import app.relationship.ui.ViewerGenderViewFactory
import app.relationship.ui.WhatsAppCtaViewFactory
import com.zalvara.android.ui.profile.detail.data.GenderEnum
import foc.FocUseCase

/**
 * Passes the parent listener and gender to the base view; in the code here, focUsecase is used
 * only by the contacted-state factory.
 */
class ProfileCardViewManager(
    context: Context,
    relationshipViewModel: RelationshipPresenter,
    currentUserGender: GenderEnum,
    private val focUsecase : FocUseCase,
    parentActionListener: ActionStateListener<ProfileCardState>,
) : BaseRelationshipView(context, relationshipViewModel, currentUserGender,parentActionListener) {

    override fun onStateChanged(state: MemberConnectState?) {
        when(state){
            is NotContactedState -> {
                go(
                    state,
                    AccessTypeViewFactory()
                )
            }
            is NotContactedPremiumState -> {
                go(
                    state,
                    PlainViewFactory()
                )
            }
            is MemberContactedState -> {
                // Only this state's factory gets focUsecase along with the gender flag.
                go(
                    state,
                    ViewerGenderViewFactory(isMale(),focUsecase)
                )
            }
            is MemberContactedPremiumState -> {
                // whatsappCtaExperimemnt is read from the base view each time this state arrives.
                go(
                    state,
                    WhatsAppCtaViewFactory(isMale(),whatsappCtaExperimemnt)
                )
            }
            else -> Unit
        }
    }



}
