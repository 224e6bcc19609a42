/*
 * Shows a bottom sheet of radio options for filtering deleted inbox items and reports the choice
 * to its host through two callback fields. newInstance stores the current filter name and the
 * gender in arguments. onCreateView reads them back with defaults, checks the matching radio
 * button and labels the declined-by-them option by gender. Picking an option waits 600 ms, calls
 * onRefineSelected and dismisses. The clear button calls onClearListener and dismisses at once.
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
import com.zalvara.android.ui.profile.detail.data.GenderEnum
import com.telishaadi.android.R
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import databinding.InboxDeletedRefineBinding

class InboxDeletedRefineBottomSheet : BottomSheetDialogFragment() {

    /**
     * These callbacks are plain fields rather than arguments, so the host sets them after creating
     * the sheet. While they are null, the sheet still dismisses but reports nothing.
     */
    var onClearListener: (() -> Unit)? = null
    var onRefineSelected: ((DeletedRefineType) -> Unit)? = null

    companion object {
        fun newInstance(defaultFilterSelection: String, gender: String): InboxDeletedRefineBottomSheet {
            return InboxDeletedRefineBottomSheet().apply {
                arguments = Bundle().apply {
                    putString("DEFAULT_FILTER_SELECTION", defaultFilterSelection)
                    putString("gender", gender)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(
            DialogFragment.STYLE_NO_TITLE,
            R.style.ConnectBottomSheetTheme
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // A missing filter falls back to all. A present value must be a DeletedRefineType constant
        // name, or valueOf below throws IllegalArgumentException.
        val filterSelection =
            arguments?.getString("DEFAULT_FILTER_SELECTION") ?: DeletedRefineType.all.name
        val gender = arguments?.getString("gender") ?: GenderEnum.MALE.name

        val binding = InboxDeletedRefineBinding.inflate(layoutInflater, container, false)
        val genderEnum = GenderEnum.getEnum(gender)

        // Only MALE yields Her; any other value from getEnum yields Him.
        val title = lazy {
            when {
                genderEnum == GenderEnum.MALE -> "Her"
                else -> "Him"
            }
        }

        binding.radioDeclinedByThem.text = getString(R.string.declined_cancelled_by_him_her, title.value)

        // The initial check happens before the listener is attached, so showing the current
        // selection does not trigger a refine or a dismiss.
        binding.radioGroup.check(
            when (DeletedRefineType.valueOf(
                filterSelection
            )) {
                DeletedRefineType.all -> binding.radioAll.id
                DeletedRefineType.decline_by_me -> binding.radioDeclinedByMe.id
                DeletedRefineType.decline_by_them -> binding.radioDeclinedByThem.id
                DeletedRefineType.deleted -> binding.radioDeleted.id
            }
        )

        binding.radioGroup.setOnCheckedChangeListener { _, checkedId ->
            when(checkedId){
                binding.radioAll.id -> setRefineAndDismiss(DeletedRefineType.all)
                binding.radioDeclinedByMe.id -> setRefineAndDismiss(DeletedRefineType.decline_by_me)
                binding.radioDeclinedByThem.id -> setRefineAndDismiss(DeletedRefineType.decline_by_them)
                binding.radioDeleted.id -> setRefineAndDismiss(DeletedRefineType.deleted)
            }
        }

        // Clearing leaves the checked radio unchanged, and the sheet closes whether or not a
        // listener is set.
        binding.clearButton.setOnClickListener {
            onClearListener?.invoke()
            dismiss()
        }

        return binding.root
    }

    private fun setRefineAndDismiss(type: DeletedRefineType){
        // The coroutine runs in lifecycleScope, so if the sheet is destroyed within the 600 ms,
        // both the callback and the dismiss are cancelled.
        lifecycleScope.launch {
            delay(600)
            onRefineSelected?.invoke(type)
            dismiss()
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
    }

}
