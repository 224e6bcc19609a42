package itsamatch

import android.app.Activity
import android.app.AlertDialog
import app.chat.dialog.EventJourney
import com.zalvara.android.ui.matches.revamp.data.ShowFreeItsAMatch
import com.zalvara.android.utils.PaymentUtils
import com.zalvara.android.utils.ZalvaraUtils

/**
 * Shows the free member's "It's a match" celebration after an accept: the match, and an upgrade
 * offer to start talking, which opens the payment plans.
 */
object FreeItsAMatchLauncher {
    private const val SOURCE = "its_a_match_free"

    @JvmStatic
    fun show(activity: Activity, request: ShowFreeItsAMatch) {
        if (activity.isFinishing) return
        val input = request.input
        val name = input.displayName.ifBlank { "This member" }
        AlertDialog.Builder(activity)
            .setTitle("It's a match!")
            .setMessage("You and $name have accepted each other. Upgrade to Premium to chat and call.")
            .setPositiveButton("Upgrade") { _, _ ->
                ZalvaraUtils.showPaymentActivityReferral(
                    activity,
                    SOURCE,
                    input.profileId,
                    PaymentUtils.getPaymentReferralModel(EventJourney(eventName = SOURCE), SOURCE, "upgrade")
                )
            }
            .setNegativeButton("Later", null)
            .show()
    }
}
