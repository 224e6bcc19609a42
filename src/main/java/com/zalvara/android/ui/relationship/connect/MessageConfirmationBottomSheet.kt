package com.zalvara.android.ui.relationship.connect

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import app.relationship.connect.EditDraftViewValues
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * Asks whether the connect message goes with the connect: it shows the message and reports the
 * member's decision (true to send it) to the decision listener, kept only in memory.
 */
class MessageConfirmationBottomSheet : BottomSheetDialogFragment() {

    private var onDecision: ((Boolean) -> Unit)? = null

    /** Receives true when the member sends the message, false when the connect goes without it. */
    fun setOnDecisionListener(listener: (Boolean) -> Unit) {
        onDecision = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        val message = arguments?.getString(KEY_MESSAGE).orEmpty()
        val padding = (16 * resources.displayMetrics.density).toInt()
        val root = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(padding, padding, padding, padding)
        }
        root.addView(TextView(context).apply {
            text = "Send this message with your connect?"
            textSize = 18f
        })
        root.addView(TextView(context).apply {
            text = message
            setPadding(0, padding / 2, 0, padding / 2)
        })
        root.addView(Button(context).apply {
            text = "Send message"
            setOnClickListener { decide(true) }
        })
        root.addView(Button(context).apply {
            text = "Skip"
            setOnClickListener { decide(false) }
        })
        return root
    }

    private fun decide(sendMessage: Boolean) {
        onDecision?.invoke(sendMessage)
        dismiss()
    }

    companion object {
        private const val KEY_MESSAGE = "message"

        /** The message shown is the prefilled text of [args], or its message. */
        @JvmStatic
        fun newInstance(args: EditDraftViewValues): MessageConfirmationBottomSheet =
            MessageConfirmationBottomSheet().apply {
                arguments = Bundle().apply {
                    putString(KEY_MESSAGE, args.prefillText.ifEmpty { args.message })
                }
            }
    }
}
