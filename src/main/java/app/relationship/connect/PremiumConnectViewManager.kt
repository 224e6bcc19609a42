/*
 * Chooses a connect bottom sheet from the state that createState("") returns, registers its
 * confirm listeners and returns it for the caller to show, or null when there is none. Each
 * listener reports the choice to connectCallback right away, then runs draft cleanup or sending on
 * networkIO in the caller's scope. For the confirm state, a message-confirmation sheet is also
 * added to the activity a second after the first sheet asks for it.
 */
package app.relationship.connect

import javax.inject.Inject
import androidx.appcompat.app.AppCompatActivity
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.zalvara.android.model.relationship.IConnectCallback
import com.zalvara.android.ui.relationship.connect.ConnectBottomSheet2
import com.zalvara.android.ui.relationship.connect.ConnectBottomSheet3
import com.zalvara.android.ui.relationship.connect.ConnectBottomSheetRedesigned
import com.zalvara.android.ui.relationship.connect.MessageConfirmationBottomSheet
import com.zalvara.android.utils.AppCoroutineDispatchers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import relationship.ConnectAction

class PremiumConnectViewManager @Inject constructor(
    private val premiumConnectViewModel: ConnectActions,
    private val appCoroutineDispatchers: AppCoroutineDispatchers
) {
    /**
     * A DefaultConnectState gives null, so callers must handle having no sheet. The passed scope
     * owns every coroutine these listeners launch, so cancelling it drops any pending clearDraft
     * or sendConnect work.
     */
    suspend fun getAppropriateBottomSheet(
        context: AppCompatActivity,
        connectCallback: IConnectCallback,
        scope: CoroutineScope
    ): BottomSheetDialogFragment? = when (val state = premiumConnectViewModel.createState("")) {
        is ConnectStateRedesigned -> {
            ConnectBottomSheetRedesigned.newInstance(state.args).apply {
                // connectConfirmed is called before the draft is cleared, and it always carries
                // true in both flag slots here.
                setOnConfirmListener(fun(draft: String) {
                    connectCallback.connectConfirmed(ConnectAction.Confirmed(draft, true, true))
                    scope.launch(appCoroutineDispatchers.networkIO) {
                        premiumConnectViewModel.clearDraft()
                    }
                })
            }
        }
        is ConnectStateSheet2 -> {
            ConnectBottomSheet2.newInstance(state.args).apply {
                setOnConfirmListener(fun(draft: String) {
                    connectCallback.connectConfirmed(ConnectAction.Confirmed(draft, true, true))
                    scope.launch(appCoroutineDispatchers.networkIO) {
                        premiumConnectViewModel.clearDraft()
                    }
                })
            }
        }
        is ConnectStateSheet3 -> {
        ConnectBottomSheet3.newInstance(state.args).apply {
            // Unlike the other sheets, this one passes the user's sendDraft choice into Confirmed
            // and into sendConnect, and does not clear the draft.
            setOnDraftConfirmListener { draft, sendDraft ->
                connectCallback.connectConfirmed(ConnectAction.Confirmed(draft, sendDraft, true))
                scope.launch(appCoroutineDispatchers.networkIO) {
                    premiumConnectViewModel.sendConnect(sendDraft)
                }
            }
        } }
        is ConnectStateConfirm -> {
            // This state reuses ConnectBottomSheet2 with the same confirm handling, plus a hook
            // that opens a second sheet.
            ConnectBottomSheet2.newInstance(state.args).apply {
                setOnConfirmListener(fun(draft: String) {
                    connectCallback.connectConfirmed(ConnectAction.Confirmed(draft, true, true))
                    scope.launch(appCoroutineDispatchers.networkIO) {
                        premiumConnectViewModel.clearDraft()
                    }
                })
                setOnMessageSheetShow(fun() {
                    MessageConfirmationBottomSheet.newInstance(state.args).apply {
                        // The decision only triggers sendConnect; connectCallback is not notified
                        // from this sheet.
                        setOnDecisionListener(fun(sendDraft: Boolean) {
                            scope.launch(appCoroutineDispatchers.networkIO) {
                                premiumConnectViewModel.sendConnect(sendDraft)
                            }
                        })
                        // This launch names no dispatcher, so it runs in the scope's own context.
                        // If the scope is cancelled within the 1000 ms delay, the sheet is never
                        // added.
                        scope.launch {
                            delay(1000L)
                            // this@apply is the MessageConfirmationBottomSheet, added under the
                            // tag "Premium Connect".
                            context.supportFragmentManager.beginTransaction().add(this@apply, "Premium Connect").commit()
                        }
                    }
                })
            }
        }
        is DefaultConnectState -> null
    }
}
