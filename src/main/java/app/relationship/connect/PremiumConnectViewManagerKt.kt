/*
 * Starts the premium connect flow from a relationship view. For a PremiumConnect event in
 * experiment bucket B, it builds a bottom sheet asynchronously and adds it once the lifecycle is
 * started. If no sheet is returned, it confirms the connect directly. Other buckets show a premium
 * message dialog instead.
 */
package app.relationship.connect

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.relationship.confirmation.ConnectConfirmation
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.zalvara.android.model.relationship.PremiumConnect
import com.zalvara.android.model.relationship.RelationshipEvents
import com.zalvara.android.model.relationship.ViewContactDetail
import com.zalvara.android.ui.profile.itsamatch.ExperimentBucket
import com.zalvara.android.ui.relationship.views.BaseRelationshipView
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async

fun <T : BaseRelationshipView> T.startPremiumConnect(relationshipEvents: RelationshipEvents, premiumConnectViewManager: PremiumConnectViewManager) {
    if (relationshipEvents is PremiumConnect) {
        if (whatsappCtaExperimemnt == ExperimentBucket.B) {
            // async starts building the sheet at once in the activity's lifecycleScope, so the
            // work is tied to that activity. The cast throws if mContext is not an
            // AppCompatActivity.
            val deferredBottomSheetFragment: Deferred<BottomSheetDialogFragment?> = (mContext as AppCompatActivity).lifecycleScope.async {
                premiumConnectViewManager.getAppropriateBottomSheet(
                    context = mContext as AppCompatActivity,
                    connectCallback = relationshipEvents.callback,
                    scope = (mContext as LifecycleOwner).lifecycleScope
                )
            }
            (mContext as LifecycleOwner).lifecycleScope.launchWhenStarted {
                // Awaiting inside launchWhenStarted keeps the fragment transaction from being
                // committed before the activity reaches STARTED.
                val bottomSheetFragment = deferredBottomSheetFragment.await()
                if (bottomSheetFragment != null) {
                    (mContext as AppCompatActivity).supportFragmentManager.beginTransaction().add(bottomSheetFragment, "connect_bottomsheet").commit()
                } else {
                    // With no sheet, the connect is confirmed at once through the event's
                    // callback, passing its message and true.
                    relationshipEvents.callback.connectConfirmed(ConnectConfirmation.UserAction(relationshipEvents.message, true))
                }
            }
        } else {
            // Buckets other than B skip the async path and show the dialog right away under the
            // tag "Premium Connect".
            getPremiumMessageDialogForConnect(relationshipEvents).show((mContext as AppCompatActivity).supportFragmentManager, "Premium Connect")
        }
    }
    else if (relationshipEvents is ViewContactDetail) {
    }
}
