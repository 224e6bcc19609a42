package com.zalvara.android.ui.stoppage.meet_settings

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.ui.activity.finishWithSlideAnimation
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.telishaadi.android.R
import databinding.ConfirmationSheetBinding

class ConfirmationBottomSheet : BottomSheetDialogFragment() {
    var closeCallback: (() -> Unit)? = null
    var confirmCallback: (() -> Unit)? = null
    var cancelCallback: (() -> Unit)? = null

    // Stays true until cancel or confirm is clicked; a dismissal without either reports a close.
    private var reportCloseOnDismiss = true
    /**
     * Closing leaves reportCloseOnDismiss true, so the onDismiss that follows reports a close.
     */
    private fun onCloseClick(v: View) {
        dismissAllowingStateLoss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.ConnectBottomSheetTheme)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = ConfirmationSheetBinding.inflate(layoutInflater, container, false)
        binding.cancelButton.setOnClickListener { onCancelClick(it) }
        binding.confirmButton.setOnClickListener { onConfirmClick(it) }
        binding.closeButton.setOnClickListener { onCloseClick(it) }
        return binding.root
    }

    /**
     * Swipe, back and outside-touch dismissals also land here with reportCloseOnDismiss still true, so they
     * report a close as well.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        if (reportCloseOnDismiss) {
            closeCallback?.invoke()
        }
    }

    /**
     * The flag is cleared before dismissing so the dismissal is not also reported as a close.
     */
    private fun onCancelClick(view: View) {
        reportCloseOnDismiss = false
        cancelCallback?.invoke()
        dismissAllowingStateLoss()
    }

    /**
     * Confirm does not dismiss the sheet; it finishes the hosting activity.
     */
    private fun onConfirmClick(view: View) {
        reportCloseOnDismiss = false
        confirmCallback?.invoke()
        requireActivity().finishWithSlideAnimation()
    }
}
