package com.zalvara.android.ui.relationship.connect

import app.relationship.connect.EditDraftViewValues
import app.relationship.connect.submitDraftMessage

/**
 * Connect sheet (redesigned): the member edits the connect message and sends; the confirm
 * listener gets the message. Kept only in memory, so a recreated sheet has no listener.
 */
class ConnectBottomSheetRedesigned : ConnectDraftSheet() {

    private var onConfirm: ((String) -> Unit)? = null

    override fun onSend(editor: ConnectEditDraftView) {
        editor.submitDraftMessage { draft ->
            onConfirm?.invoke(draft)
            dismiss()
        }
    }

    /** Receives the typed message when the member sends. */
    fun setOnConfirmListener(listener: (String) -> Unit) {
        onConfirm = listener
    }

    companion object {
        @JvmStatic
        fun newInstance(args: EditDraftViewValues): ConnectBottomSheetRedesigned = withValues(ConnectBottomSheetRedesigned(), args)
    }
}
