/*
 * Shows a save-or-discard bottom sheet. Each of its two buttons runs its own optional callback,
 * onSave or onDiscard, and then dismisses the sheet, so the caller must set the callbacks after
 * creating the fragment and before the user taps.
 */
package com.zalvara.android.ui.match_pool_screens_soa.ui_redesign.components

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.telishaadi.android.R

import databinding.MatchPoolSaveChangesBottomSheetBinding

class RensaToSaveChangesBottomSheet : BottomSheetDialogFragment() {

    var onDiscard: (() -> Unit)? = null
    var onSave: (() -> Unit)? = null

    /**
     * The callback runs before dismiss, so the caller acts while the sheet is still showing; if
     * onSave is null, the tap just closes the sheet.
     */
    private fun handleSaveClick(v : View) {
        onSave?.invoke()
        dismiss()
    }

    private fun handleDiscardClick(v : View) {
        onDiscard?.invoke()
        dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.RensaToWarningBottomSheetTheme)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return MatchPoolSaveChangesBottomSheetBinding.inflate(
            layoutInflater,
            container,
            false
        ).apply {
            saveButton.setOnClickListener(::handleSaveClick)
            discardButton.setOnClickListener(::handleDiscardClick)
        }.root
    }

}
