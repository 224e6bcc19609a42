/*
 * Shows a bottom sheet of four inbox refine options (all, premium, preferred, filtered) and
 * reports the user's pick through callback properties. The companion factory packs the initial
 * selection and the names of the options to enable into the fragment arguments, and onCreateView
 * reads them back to preselect a radio button and switch options on. Picking a radio waits
 * briefly, calls refineListener and dismisses. The close button calls dismissAction instead. Both
 * callbacks are plain properties and are not saved in the arguments, so a recreated sheet has them
 * null until the caller sets them again.
 */
package com.zalvara.android.ui.inbox.refine

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.lifecycleScope
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.zalvara.android.ui.inbox.stack.StackInboxViewModel.RefineType
import com.telishaadi.android.R
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import tb.InboxRefineBinding

class InboxRefineBottomSheet: BottomSheetDialogFragment() {
    /**
     * Runs only from the close button; closing through a radio selection does not call it.
     */
    var dismissAction: (() -> Unit) ? = null
    var refineListener: ((RefineType) -> Unit)? = null
    companion object Factory {
        /**
         * Enum values are stored by name because a Bundle holds strings. For example, [premium,
         * filtered] is stored as the list "premium", "filtered".
         */
        fun newInstance(defaultFilterSelection: String, enabledOptions: List<RefineType>): InboxRefineBottomSheet {
            val enabledOptionsList = arrayListOf<String> ()
            enabledOptions.forEach {
                enabledOptionsList.add(it.name)
            }

            return InboxRefineBottomSheet().apply {
                arguments = Bundle().apply {
                    putString("DEFAULT_FILTER_SELECTION", defaultFilterSelection)
                    putStringArrayList("ENABLED_OPTIONS_FILTER_SELECTION", enabledOptionsList)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.ConnectBottomSheetTheme)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // With no arguments this falls back to all. A string that is not a RefineType constant
        // name makes valueOf below throw IllegalArgumentException.
        val defaultFilterSelection = arguments?.getString("DEFAULT_FILTER_SELECTION") ?: RefineType.all.name

        val enabledList = arguments?.getStringArrayList("ENABLED_OPTIONS_FILTER_SELECTION")?: emptyList()

        val inboxRefineBinding = InboxRefineBinding.inflate(layoutInflater, container, false)
        // The preselection happens before the change listener is attached, so it does not trigger
        // setRefineAndDismiss.
        inboxRefineBinding.radioGroup.check(
            when(RefineType.valueOf(defaultFilterSelection)) {
                RefineType.premium -> inboxRefineBinding.premiumRadio.id
                RefineType.preferred -> inboxRefineBinding.preferredRadio.id
                RefineType.filtered -> inboxRefineBinding.filteredRadio.id
                else -> inboxRefineBinding.allRadio.id
            }
        )
        // This only sets isEnabled to true. Options missing from the list keep whatever enabled
        // state the layout gives them.
        enabledList.forEach {
            when(RefineType.valueOf(it)) {
                RefineType.premium -> inboxRefineBinding.premiumRadio.isEnabled = true
                RefineType.preferred -> inboxRefineBinding.preferredRadio.isEnabled = true
                RefineType.filtered -> inboxRefineBinding.filteredRadio.isEnabled = true
                else -> inboxRefineBinding.allRadio.isEnabled = true
            }
        }

        // Every change starts its own delayed coroutine, so two changes within the delay report
        // two selections.
        inboxRefineBinding.radioGroup.setOnCheckedChangeListener { _, checkedId ->
            when {
                checkedId == inboxRefineBinding.allRadio.id ->{
                    setRefineAndDismiss(RefineType.all)
                }
                checkedId == inboxRefineBinding.premiumRadio.id ->{
                    setRefineAndDismiss(RefineType.premium)
                }
                checkedId == inboxRefineBinding.preferredRadio.id ->{
                    setRefineAndDismiss(RefineType.preferred)
                }
                checkedId == inboxRefineBinding.filteredRadio.id ->{
                    setRefineAndDismiss(RefineType.filtered)
                }
            }
        }

        inboxRefineBinding.closeButton.setOnClickListener {
            dismissAction?.invoke()
            dismiss()
        }

        return inboxRefineBinding.root
    }


    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
    }

    /**
     * The coroutine runs in the fragment's lifecycleScope, so it is cancelled if the fragment is
     * destroyed during the 600 ms wait. In that case neither the listener nor dismiss runs.
     */
    private fun setRefineAndDismiss(refineType: RefineType){
        // Brief delay before reporting the choice and closing the sheet
        lifecycleScope.launch {
            delay(600)
            refineListener?.invoke(refineType)
            dismiss()
        }
    }
}
