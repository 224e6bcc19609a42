/*
 * Shows a bottom sheet with a single confirm button; tapping it runs the caller's onConfirm
 * callback and then dismisses the sheet.
 */
package com.zalvara.android.ui.match_pool_screens_soa.ui_redesign.components

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.telishaadi.android.R

import databinding.MatchPoolPreferenceNriMatchesBottomSheetBinding

class RensaToPreferenceNRIMatchesBottomSheet : BottomSheetDialogFragment() {

    /**
     * The caller sets this after creating the fragment; when it is null, tapping confirm only
     * dismisses the sheet.
     */
    var onConfirm: (() -> Unit)? = null

    private fun handleConfirmClick(v : View) {
        onConfirm?.invoke()
        dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style is set in onCreate so it takes effect before the dialog is built, giving a
        // dialog with no title that uses the same theme as the other warning sheets.
        setStyle(STYLE_NO_TITLE, R.style.RensaToWarningBottomSheetTheme)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return MatchPoolPreferenceNriMatchesBottomSheetBinding.inflate(
            layoutInflater,
            container,
            false
        ).apply {
            confirmButton.setOnClickListener(::handleConfirmClick)
        }.root
    }

}
