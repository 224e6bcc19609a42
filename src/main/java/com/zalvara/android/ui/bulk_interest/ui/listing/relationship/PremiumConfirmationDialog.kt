/*
 * Shows a premium member's confirmation before connecting to suggested profiles. All its content
 * comes from the arguments set by newInstance: up to four photos, a title with the count, and the
 * message. Each button calls its listener and then closes the dialog, and Confirm hands the shown
 * message to its listener. The listeners are plain fields set by the caller through the setters.
 */
package com.zalvara.android.ui.bulk_interest.ui.listing.relationship

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.squareup.picasso.Picasso
import com.telishaadi.android.R

/**
 * A premium member's confirmation before connecting to every suggested profile: their photos,
 * how many, and the message sent with the connects. Confirm hands the message on; Cancel and the
 * close button only close it.
 */
class PremiumConfirmationDialog : DialogFragment() {

    /**
     * No-op defaults, so a button whose listener was never set still closes the dialog.
     */
    private var cancelListener: () -> Unit = {}
    private var confirmListener: (String) -> Unit = {}
    private var closeListener: () -> Unit = {}

    fun setCancelListener(listener: () -> Unit) {
        cancelListener = listener
    }

    fun setConfirmListener(listener: (String) -> Unit) {
        confirmListener = listener
    }

    fun setCloseListener(listener: () -> Unit) {
        closeListener = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.dialog_premium_confirmation, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val args = requireArguments()
        // A missing message shows as empty and a missing count as 0.
        val message = args.getString(ARG_MESSAGE).orEmpty()
        val count = args.getInt(ARG_COUNT)
        val avatars = view.findViewById<LinearLayout>(R.id.ll_confirm_avatars)
        // Each photo is a 48dp square.
        val size = (48 * resources.displayMetrics.density).toInt()
        // Only the first four photos are shown. A blank URL, which is how newInstance stores a
        // null photo, gets the placeholder without loading.
        args.getStringArrayList(ARG_AVATARS).orEmpty().take(MAX_AVATARS).forEach { url ->
            val image = ImageView(requireContext())
            avatars.addView(image, LinearLayout.LayoutParams(size, size))
            if (url.isBlank()) image.setImageResource(R.drawable.ic_male_round_placeholder_56dp)
            else Picasso.with(context).load(url).placeholder(R.drawable.ic_male_round_placeholder_56dp).into(image)
        }
        // The title takes the full count, not the number of photos shown.
        view.findViewById<TextView>(R.id.tv_confirm_title).text = getString(R.string.bulk_confirm_connects_title, count)
        view.findViewById<TextView>(R.id.tv_confirm_message).text = message
        view.findViewById<View>(R.id.btn_confirm_connect).setOnClickListener {
            // The listener gets the same message the dialog showed.
            confirmListener(message)
            dismiss()
        }
        view.findViewById<View>(R.id.btn_confirm_cancel).setOnClickListener {
            cancelListener()
            dismiss()
        }
        view.findViewById<View>(R.id.iv_confirm_close).setOnClickListener {
            closeListener()
            dismiss()
        }
    }

    companion object {
        private const val ARG_AVATARS = "avatars"
        private const val ARG_MESSAGE = "message"
        private const val ARG_COUNT = "count"
        private const val MAX_AVATARS = 4

        /** [avatars]: the profiles' photos (null for none); [message]: sent with the connects; [totalCount]: how many. */
        fun newInstance(avatars: List<String?>, message: String, totalCount: Int) = PremiumConfirmationDialog().apply {
            arguments = Bundle().apply {
                // A string array list cannot mark a missing photo except by content, so null
                // photos are stored as empty strings and later shown as the placeholder.
                putStringArrayList(ARG_AVATARS, ArrayList(avatars.map { it.orEmpty() }))
                putString(ARG_MESSAGE, message)
                putInt(ARG_COUNT, totalCount)
            }
        }
    }
}
