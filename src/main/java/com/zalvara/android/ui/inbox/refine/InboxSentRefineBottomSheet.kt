/*
 * Shows a bottom sheet for refining sent inbox items by all, viewed or not viewed, and reports the
 * pick through callback properties. The factory stores the initial selection and a gender name in
 * the arguments. onCreateView uses the gender to put a pronoun into two option labels and then
 * preselects a radio button. A selection waits briefly, calls refineListener and dismisses. The
 * close button calls dismissAction and dismisses.
 */
package com.zalvara.android.ui.inbox.refine

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.zalvara.android.ui.profile.detail.data.GenderEnum
import com.telishaadi.android.R
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import tb.InboxSentRefineBinding

class InboxSentRefineBottomSheet : BottomSheetDialogFragment() {
    var dismissAction: (() -> Unit)? = null
    var refineListener: ((SentRefineType) -> Unit)? = null

    companion object Factory {
        fun newInstance(defaultFilterSelection: String, gender: String): InboxSentRefineBottomSheet {
            return InboxSentRefineBottomSheet().apply {
                arguments = Bundle().apply {
                    putString("DEFAULT_FILTER_SELECTION", defaultFilterSelection)
                    // This holds a gender name that GenderEnum.getEnum resolves when the view is
                    // created.
                    putString("gender", gender)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.ConnectBottomSheetTheme)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        val defaultFilterSelection = arguments?.getString("DEFAULT_FILTER_SELECTION") ?: SentRefineType.all.name
        // With no gender argument the sheet falls back to MALE, which gives the pronoun "Her".
        val genderEnum = arguments?.getString("gender") ?: GenderEnum.MALE.name
        val inboxSentRefineBinding = InboxSentRefineBinding.inflate(layoutInflater, container, false)
        val gender = GenderEnum.getEnum(genderEnum)
        // MALE maps to "Her" and any other result maps to "Him". The lazy wrapper computes this on
        // the first .value and reuses it for the second label.
        val pronoun = lazy {
            if (gender == GenderEnum.MALE) "Her" else "Him"
        }

        // The pronoun fills the string resource's format argument, so the label depends on the
        // gender of the stored argument.
        inboxSentRefineBinding.viewedRadio.text = getString(R.string.viewed_by_him_her, pronoun.value)
        inboxSentRefineBinding.notViewedRadio.text = getString(R.string.not_viewed_by_him_her, pronoun.value)

        // An unknown selection name makes valueOf throw. The preselection runs before the listener
        // is attached, so it reports nothing.
        inboxSentRefineBinding.radioGroup.check(
            when (SentRefineType.valueOf(defaultFilterSelection)) {
                SentRefineType.viewed -> inboxSentRefineBinding.viewedRadio.id
                SentRefineType.not_viewed -> inboxSentRefineBinding.notViewedRadio.id
                else -> inboxSentRefineBinding.allRadio.id
            },
        )

        // Each change starts its own delayed report. Rapid changes therefore reach refineListener
        // more than once.
        inboxSentRefineBinding.radioGroup.setOnCheckedChangeListener { _, checkedId ->
            when {
                checkedId == inboxSentRefineBinding.allRadio.id -> {
                    setRefineAndDismiss(SentRefineType.all)
                }
                checkedId == inboxSentRefineBinding.viewedRadio.id -> {
                    setRefineAndDismiss(SentRefineType.viewed)
                }
                checkedId == inboxSentRefineBinding.notViewedRadio.id -> {
                    setRefineAndDismiss(SentRefineType.not_viewed)
                }
            }
        }

        inboxSentRefineBinding.closeButton.setOnClickListener {
            dismissAction?.invoke()
            dismiss()
        }

        return inboxSentRefineBinding.root
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
    }

    /**
     * After 600 ms the listener runs and then the sheet dismisses. If lifecycleScope is cancelled
     * first, neither happens.
     */
    private fun setRefineAndDismiss(refineType: SentRefineType) {
        // Brief delay before reporting the choice and closing the sheet
        lifecycleScope.launch {
            delay(600)
            refineListener?.invoke(refineType)
            dismiss()
        }
    }
}
