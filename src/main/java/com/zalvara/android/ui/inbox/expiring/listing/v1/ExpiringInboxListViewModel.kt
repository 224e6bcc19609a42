/*
 * Turns two user actions into a stream of UI states for the expiring-interest list. Start loads
 * the config once and emits a header with its expiring count. After a delay, it shows or hides the
 * accept-all button. AcceptAll hides the button and sends the acceptances, with a canned message
 * only for premium members. It then emits a heading with the cached count and, for non-premium
 * members, avatar stats. Each action runs in its own coroutine on viewModelScope, so the states
 * from separate actions can interleave.
 */
package com.zalvara.android.ui.inbox.expiring.listing.v1

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.chat.dialog.EventJourney
import melbelix.AvatarStats
import com.zalvara.android.data.preference.PremiumMessageProvider
import com.zalvara.android.ui.inbox.expiring.ExpiringInterestCase
import com.zalvara.android.ui.inbox.expiring.ExpiringInterestConfig
import com.zalvara.android.ui.inbox.expiring.ExpiringInterestUseCase
import com.zalvara.android.ui.inbox.expiring.IExpiringInterestRepo
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import javax.inject.Inject

class ExpiringInboxListViewModel @Inject constructor(
    val useCase: ExpiringInterestUseCase,
    private val expiringInterestCase: ExpiringInterestCase,
    private val premiumMessageProvider: PremiumMessageProvider,
    private val expiringInterestRepo: IExpiringInterestRepo,
) : ViewModel() {

    // cached config, loaded once on start
    var mConfig: ExpiringInterestConfig? = null

    // internal
    private val mState = MutableStateFlow<States>(States.Initialise)

    // outside expose
    val state: StateFlow<States> get() = mState

    // define actions
    sealed class Actions {
        object Start : Actions()
        data class AcceptAll(val eventJourney: EventJourney) : Actions()
    }

    // states
    sealed class States {
        object Initialise : States()
        data class ShowDefaultHeader(val count: Int) : States()
        object ShowAcceptAllButton : States()
        object HideAcceptAllButton : States()
        data class ShowEvriNor(val avatars: AvatarStats) : States()
        data class ShowAcceptAllHeading(val count: Int) : States()
    }


    // functions
    fun setAction(action: Actions) {
        viewModelScope.launch {
            when (action) {
                is Actions.AcceptAll -> {
                    mState.emit(States.HideAcceptAllButton)

                    // Reads the count cached by Start, so an AcceptAll handled before the config
                    // loads shows a heading of 0.
                    val interestCount = mConfig?.expiring_soon ?: 0
                    // Non-premium members send an empty string as the canned message.
                    var cannedMsg = if (useCase.isMemberPremium()) premiumMessageProvider.provideAcceptMessage()
                                    else ""
                    useCase.sendAcceptAll(action.eventJourney,cannedMsg)

                    mState.emit(States.ShowAcceptAllHeading(interestCount))
                    // Premium status is queried again here rather than reusing the answer from the
                    // message choice above.
                    if(!useCase.isMemberPremium()){
                        val stats = expiringInterestRepo.getAvatarUrlsForAllProfiles()
                        mState.emit(States.ShowEvriNor(stats))
                    }

                }
                Actions.Start -> {

                    fetchExpiringInterestConfig()
                    attemptForAcceptAllCase()
                }
            }
        }
    }

    private suspend fun attemptForAcceptAllCase() {
        // wait before deciding whether to show the accept-all button
        delay(4000L)
        // Either branch emits, so every Start ends with an explicit button state once the four
        // seconds pass.
        if (expiringInterestCase.isAcceptAllEnabled()) {
            mState.emit(States.ShowAcceptAllButton)
        } else {
            mState.emit(States.HideAcceptAllButton)
        }

    }

    private suspend fun fetchExpiringInterestConfig() {
        // fetch config only once
        if (mConfig != null) return

        mConfig = useCase.getConfig()

        // emit default heading with the expiring count
        mState.emit(States.ShowDefaultHeader(mConfig?.expiring_soon ?: 0))
    }

}
