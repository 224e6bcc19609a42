package com.zalvara.android.ui.inbox.received.revamp.v2

import app.chat.block.BlockRequest
import app.chat.block.BooleanClickListener
import app.chat.block.ReportMisuseDialog
import app.chat.listener.ShowReportMisuseState
import inbox.ReportState

/**
 * The block dialog's answer for the profile of [state] on [card]: blocking with "report misuse"
 * checked goes on to the report flow (through the card's host), otherwise the profile is blocked.
 */
class BlockDialogListener(
    private val card: InboxListCardViewV2,
    private val state: ReportState
) : BooleanClickListener() {

    override fun onConfirmed(confirmed: Boolean) {
        val request = BlockRequest(state.profileId)
        if (confirmed) {
            card.profileCardActionListener?.onActionStateReceived(
                ShowReportMisuseState(state.profileId, ReportMisuseDialog.getReportMisuseParams(request))
            )
        } else {
            card.viewModel.handleAction("block", ReportMisuseDialog.getBlockParams(request), false, "")
        }
    }
}
