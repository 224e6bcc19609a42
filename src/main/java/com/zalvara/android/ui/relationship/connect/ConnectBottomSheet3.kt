package com.zalvara.android.ui.relationship.connect

import android.widget.CheckBox
import android.widget.LinearLayout
import app.relationship.connect.EditDraftViewValues
import app.relationship.connect.submitDraftMessage

/**
 * Connect sheet with a choice: the member edits the message and decides with the checkbox whether
 * it goes with the connect; the listener gets the message and that choice. Kept only in memory.
 */
class ConnectBottomSheet3 : ConnectDraftSheet() {

    private var onDraftConfirm: ((String, Boolean) -> Unit)? = null
    private lateinit var sendMessageBox: CheckBox

    override fun addControls(root: LinearLayout) {
        sendMessageBox = CheckBox(root.context).apply {
            text = "Send this message with my connect"
            isChecked = true
        }
        root.addView(sendMessageBox)
    }

    override fun onSend(editor: ConnectEditDraftView) {
        if (!sendMessageBox.isChecked) {
            onDraftConfirm?.invoke(editor.text, false)
            dismiss()
        } else {
            editor.submitDraftMessage { draft ->
                onDraftConfirm?.invoke(draft, true)
                dismiss()
            }
        }
    }

    /** Receives the typed message and whether to send it, when the member sends. */
    fun setOnDraftConfirmListener(listener: (String, Boolean) -> Unit) {
        onDraftConfirm = listener
    }

    companion object {
        @JvmStatic
        fun newInstance(args: EditDraftViewValues): ConnectBottomSheet3 = withValues(ConnectBottomSheet3(), args)
    }
}
