package com.zalvara.android.ui.relationship.connect

import app.relationship.connect.EditDraftViewValues
import app.relationship.connect.submitDraftMessage

/**
 * Connect sheet: the member edits the connect message and sends. The confirm listener gets the
 * message, then the message-sheet listener runs (it may open a confirmation of the message).
 * Kept only in memory, so a recreated sheet has no listeners.
 */
class ConnectBottomSheet2 : ConnectDraftSheet() {

    private var onConfirm: ((String) -> Unit)? = null
    private var onMessageSheetShow: (() -> Unit)? = null

    override fun onSend(editor: ConnectEditDraftView) {
        editor.submitDraftMessage { draft ->
            onConfirm?.invoke(draft)
            onMessageSheetShow?.invoke()
            dismiss()
        }
    }

    /** Receives the typed message when the member sends. */
    fun setOnConfirmListener(listener: (String) -> Unit) {
        onConfirm = listener
    }

    /** Runs after the confirm listener, to show the message confirmation. */
    fun setOnMessageSheetShow(listener: () -> Unit) {
        onMessageSheetShow = listener
    }

    companion object {
        @JvmStatic
        fun newInstance(args: EditDraftViewValues): ConnectBottomSheet2 = withValues(ConnectBottomSheet2(), args)
    }
}
