package com.zalvara.android.ui.relationship.views

import android.app.Dialog
import android.os.Bundle
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import message.PremiumMessages.PremiumMessage

/**
 * Lets a premium member review and edit the message sent with a connect, accept or remind, and
 * reports the confirmed text to its [Listener]. Sending with an empty text confirms without a
 * message; "Skip" confirms the action without sending one.
 */
class PremiumMessageDialog : DialogFragment() {

    /** Receives the message the member confirmed. */
    interface Listener {
        fun onMessageConfirmed(message: PremiumMessage)
    }

    private var message: String = ""
    private var listener: Listener? = null
    private var input: EditText? = null

    fun setMessage(message: String?) {
        this.message = message.orEmpty()
    }

    fun setListener(listener: Listener) {
        this.listener = listener
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val input = EditText(requireContext()).apply {
            setText(savedInstanceState?.getString(KEY_MESSAGE) ?: message)
            minLines = 3
        }
        this.input = input
        return AlertDialog.Builder(requireContext())
                .setTitle("Add a message")
                .setView(input)
                .setPositiveButton("Send") { _, _ ->
                    listener?.onMessageConfirmed(PremiumMessage(input.text.toString()))
                }
                .setNegativeButton("Skip") { _, _ ->
                    listener?.onMessageConfirmed(PremiumMessage(input.text.toString(), send = false))
                }
                .create()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        input?.let { outState.putString(KEY_MESSAGE, it.text.toString()) }
    }

    private companion object {
        const val KEY_MESSAGE = "premium_message"
    }
}
