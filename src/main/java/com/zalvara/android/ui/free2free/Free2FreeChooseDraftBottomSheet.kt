/*
 * Builds a radio list with one button per draft from draftContract and checks the one equal to the
 * saved selection. Tapping a button saves that draft through selectDraft and closes the sheet.
 */
package com.zalvara.android.ui.free2free

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.RadioGroup
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import free2free.Free2FreeDraftContract
import javax.inject.Inject

/**
 * Lets a free member pick the message sent with a connect to another free member; the pick is
 * saved and the sheet closes.
 */
class Free2FreeChooseDraftBottomSheet : BottomSheetDialogFragment() {

    /**
     * Must be set before onCreateView runs, because reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var draftContract: Free2FreeDraftContract

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val padding = (16 * resources.displayMetrics.density).toInt()
        val group = RadioGroup(requireContext()).apply { setPadding(padding, padding, padding, padding) }
        val selected = draftContract.getSelectedDraft()
        draftContract.getDrafts().forEach { draft ->
            group.addView(RadioButton(requireContext()).apply {
                // RadioGroup tracks its checked child by view id, so each button needs a distinct
                // one.
                id = View.generateViewId()
                text = draft
                isChecked = draft == selected
                setOnClickListener {
                    draftContract.selectDraft(draft)
                    dismiss()
                }
            })
        }
        return group
    }
}
