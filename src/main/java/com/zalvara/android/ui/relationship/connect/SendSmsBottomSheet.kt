/*
 * Builds a small bottom sheet in code that shows the target number, an editable message and a Send
 * button, and passes the text to an SMS app through an ACTION_SENDTO intent. Callers create it
 * with newInstance, which stores the number and message in the fragment arguments. onCreateView
 * reads them back from there. send then builds the smsto intent from the number read when the view
 * was built and the text in the box at the moment of the tap.
 */
package com.zalvara.android.ui.relationship.connect

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * Sends a text message to a profile's phone number ([ARG_PHONE_NUMBER]) with the phone's SMS
 * app; the message ([ARG_MESSAGE]) can be edited first.
 */
class SendSmsBottomSheet : BottomSheetDialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // A missing argument becomes an empty string, so the sheet still opens, and the heading
        // then reads "Send SMS to " with no number.
        val number = arguments?.getString(ARG_PHONE_NUMBER).orEmpty()
        val padding = (16 * resources.displayMetrics.density).toInt()
        val message = EditText(requireContext()).apply { setText(arguments?.getString(ARG_MESSAGE).orEmpty()) }
        return LinearLayout(requireContext()).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(padding, padding, padding, padding)
            addView(TextView(requireContext()).apply { text = "Send SMS to $number" })
            addView(message)
            addView(Button(requireContext()).apply {
                text = "Send"
                // The text is read when the button is tapped, so any edits made in the box are
                // what gets sent.
                setOnClickListener { send(number, message.text.toString()) }
            })
        }
    }

    private fun send(number: String, message: String) {
        // The number travels in the smsto URI and the message body in the sms_body extra.
        val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:$number")).putExtra("sms_body", message)
        try {
            startActivity(intent)
            // The sheet is dismissed only after startActivity returns; when no app handles the
            // intent, the exception skips the dismiss, so the sheet stays open and shows a toast.
            dismiss()
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(requireContext(), "No SMS app found", Toast.LENGTH_SHORT).show()
        }
    }

    companion object {
        const val ARG_PHONE_NUMBER = "phone_number"
        const val ARG_MESSAGE = "message"

        @JvmStatic
        fun newInstance(phoneNumber: String, message: String) = SendSmsBottomSheet().apply {
            arguments = Bundle().apply {
                putString(ARG_PHONE_NUMBER, phoneNumber)
                putString(ARG_MESSAGE, message)
            }
        }
    }
}
