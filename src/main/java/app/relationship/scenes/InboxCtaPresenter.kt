/*
 * Drives the inbox call-to-action scenes from member connect state changes. Each new state is
 * first checked as a real transition: it must follow an initialized last state, share its key and
 * pass `isActionTransition`. A state that passes cancels the previous scene animation and then
 * goes to `setState`, which picks a scene binder for each state type. A state that fails only
 * releases the replay lock. That lock is shared with some binders, and while it is held `setState`
 * ignores every state.
 */
package app.relationship.scenes

import android.content.Context
import app.chat.listener.ActionStateListener
import app.chat.listener.ProfileCardState
import app.relationship.access.AnimationLock
import app.relationship.binders.InboxSceneTransition
import app.relationship.events.CancellableAnimation
import app.relationship.state.MemberAcceptedState
import app.relationship.state.MemberBlockedState
import app.relationship.state.MemberCancelledState
import app.relationship.state.MemberConnectState
import app.relationship.state.MemberContactedPremiumState
import app.relationship.state.MemberContactedState
import app.relationship.state.MemberDeclinedState
import app.relationship.state.ProfileAcceptedState
import app.relationship.state.ProfileCancelledState
import app.relationship.state.ProfileContactedState
import app.relationship.state.ProfileDeclinedState
import app.relationship.state.ProfileHiddenState
import app.relationship.state.RelationshipPresenter
import com.zalvara.android.ui.inbox.received.revamp.INBOX_SCREEN
import com.zalvara.android.ui.profile.detail.data.GenderEnum
import com.zalvara.android.ui.profile.itsamatch.ExperimentBucket
import foc.FocUseCase

class InboxCtaPresenter(context: Context, relationshipViewModel: RelationshipPresenter,
                        currentUserGender: GenderEnum, private val whatsappCtaExperiment: ExperimentBucket,
                        private val inboxParentActionListener: ActionStateListener<MemberConnectState>, profileCardActionListener: ActionStateListener<ProfileCardState>?,
                        private val focUsecase: FocUseCase)
    : InboxSceneTransition(context,relationshipViewModel,currentUserGender,whatsappCtaExperiment,
                                                        inboxParentActionListener,profileCardActionListener,focUsecase) {

    /**
     * Every `release()` clears the flag and also calls `replay()`, so each rejected state in
     * `onStateChanged` releases the lock and triggers a replay, even if the lock was not held.
     */
    private val replayLock = object: AnimationLock
    {
        private var isLocked = false
        fun isLocked()= isLocked

        override fun lock() {
            isLocked = true
        }

        override fun release() {
            isLocked = false
            replay()
        }
    }



    /**
     * Does nothing when the last scene finder is null or does not implement
     * `CancellableAnimation`.
     */
    private inline fun dismissLastScene()
    {  (lastSceneFinder as? CancellableAnimation)?.cancel() }


    /**
     * Repeats the checks from `onStateChanged` in the same order. Because the `when` stops at the
     * first match, `lastViewState!!` is reached only after the initialization and key checks have
     * passed.
     */
    private inline fun shouldShowState(newState: MemberConnectState) : Boolean
    {
        /*
         dont show [ViewState], if lastViewState is null
         dont show [ViewState], if lastViewState is not having same key
         */
        return when
        {
            !super.isLastStateInitialized() -> false
            !super.hasSameKey(lastViewState,newState)-> false
            !isActionTransition(lastViewState!!,newState) -> false
            else -> true
        }
    }



    /**
     * Equal states never count as a transition. A cancel followed by either kind of contacted
     * state is accepted here before the base class rules are consulted.
     */
    override fun isActionTransition(lastViewState: MemberConnectState, newViewState: MemberConnectState): Boolean {
        if(lastViewState==newViewState)
            return false

        //When you contact a member, member view state will be changed to [ContactedState]
        //In between, if your ongoing contact request is cancelled, (Cancel is a silly and non related event)
        // the view state should be changed to your [ContactedState], not member
        else if(lastViewState is MemberCancelledState && newViewState is MemberContactedState)
        {
            return true
        }
        else if(lastViewState is MemberCancelledState && newViewState is MemberContactedPremiumState)
        {
            return true
        }

       return super.isActionTransition(lastViewState, newViewState)
    }


    /**
     * A null state is ignored completely: the lock is not released and no scene changes.
     */
    override fun onStateChanged(newState: MemberConnectState?) {
        newState?.let {
            when
            {
                // Not a transition for this scene: release the replay lock
                !super.isLastStateInitialized() -> replayLock.release()

                !super.hasSameKey(lastViewState,newState)-> replayLock.release()

                !isActionTransition(lastViewState!!,newState) -> replayLock.release()

                else ->
                {
                    // The previous scene is cancelled only when a previous state exists, so the
                    // first bound scene is not cancelled.
                    lastViewState?.let { currentSceneViewState ->
                        dismissLastScene()
                    }

                    setState(newState)
                }
            }
        }

    }


    override fun setState(ctaViewState: MemberConnectState)
    {
        // While a binder holds the replay lock, incoming states are dropped rather than queued.
        if(replayLock.isLocked()) return

        // `isInbox` is true only on the RECEIVED and ACCEPTED inbox screens; declined, cancelled,
        // hidden and blocked binders receive it.
        val isInbox = inboxScreen == INBOX_SCREEN.RECEIVED || inboxScreen == INBOX_SCREEN.ACCEPTED
        when(ctaViewState)
        {
          is ProfileContactedState->
               go(ctaViewState, MorphButtonSceneBinder(replayLock))

            is MemberDeclinedState->
            {
                // The parent listener hears about a decline only when it is a real transition, but
                // the remind scene is bound either way.
                if(shouldShowState(ctaViewState))
                    inboxParentActionListener.onActionStateReceived(ctaViewState)

               go(ctaViewState, RemindSceneBinder(isMale(),replayLock))
            }

            is MemberAcceptedState ->
            {
                go(ctaViewState, AcceptedSceneBinder(shouldShowState(ctaViewState),isMale()))
            }

            is ProfileAcceptedState->
            {
                go(ctaViewState,ContactDirectlySceneBinder(shouldShowState(ctaViewState),isMale()))
            }

            is MemberContactedState->
            {
                // A contacted state that follows another contacted state is skipped, so the scene
                // is not rebuilt, for example when the state is delivered twice. The premium
                // branch below follows the same rule.
                if (lastViewState is MemberContactedState)
                    return

                go(ctaViewState, ContactedSceneBinder(isMale(),focUsecase,shouldShowState(ctaViewState)))
            }

            is MemberContactedPremiumState ->
            {
                if (lastViewState is MemberContactedPremiumState)
                    return

                go(ctaViewState, ContactedPremiumSceneBinder(whatsappCtaExperiment,isMale(),focUsecase,shouldShowState(ctaViewState)))
            }
            is ProfileDeclinedState ->
            {
                go(ctaViewState,DeclinedInvitationSceneBinder(isMale(),isInbox))
            }

            is MemberCancelledState ->
            {
                go(ctaViewState,MemberCancelledSceneBinder(replayLock))
            }

            is ProfileCancelledState ->
            {
                go(ctaViewState,CancelledRequestSceneBinder(isMale(),isInbox))
            }

            is ProfileHiddenState ->
            {
                go(ctaViewState,HiddenSceneBinder(isMale(),ctaViewState.hiddenReason,isInbox))
            }

            is MemberBlockedState->
            {
                go(ctaViewState,BlockedSceneBinder(isMale(),isInbox))
            }

            else ->super.onStateChanged(ctaViewState)
        }
    }

}
