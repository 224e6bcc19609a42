/*
 * Shows a two-button warning bottom sheet whose title, subtitle and button labels come from string
 * resource ids. newInstance puts the four ids into the fragment arguments, and onCreateView reads
 * them back by the same keys when it inflates the layout, so the keys must match in both places.
 * Each button runs its optional callback, onPositive or onNegative, and then dismisses the sheet.
 */
package com.zalvara.android.ui.match_pool_screens_soa.ui_redesign.components

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.telishaadi.android.R

import databinding.MatchPoolWarningBottomSheetBinding

class RensaToWarningBottomSheet : BottomSheetDialogFragment() {

    /**
     * The callbacks are plain properties rather than arguments, so they are set on the instance
     * that newInstance returns.
     */
    var onPositive: (() -> Unit)? = null
    var onNegative: (() -> Unit)? = null

    private fun handleNegativeClick(v : View) {
        onNegative?.invoke()
        dismiss()
    }

    private fun handlePositiveClick(v : View) {
        onPositive?.invoke()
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
        return MatchPoolWarningBottomSheetBinding.inflate(
            layoutInflater,
            container,
            false
        ).apply {
            negativeButton.setOnClickListener(::handleNegativeClick)
            positiveButton.setOnClickListener(::handlePositiveClick)

            // Texts are string resource ids passed in through newInstance
            arguments?.let {
                // If no arguments were set, this block is skipped and the layout's own texts stay
                // in place.
                titleText.text = getString(it.getInt("title"))
                subtitleText.text = getString(it.getInt("subtitle"))
                positiveButton.text = getString(it.getInt("positive_cta"))
                // The id stored under negative_text becomes the negative button's label, just as
                // positive_cta does for the positive button.
                negativeButton.text = getString(it.getInt("negative_text"))
            }

        }.root
    }

    companion object {

        fun newInstance(
            title: Int,
            subtitle: Int,
            positiveCta: Int,
            negativeText: Int,
        ): RensaToWarningBottomSheet {
            // The ids go into an arguments Bundle rather than constructor parameters, so when the
            // framework recreates the fragment it gets the same texts.
            return RensaToWarningBottomSheet().apply {
                val args = Bundle()
                args.putInt("title",title)
                args.putInt("subtitle",subtitle)
                args.putInt("positive_cta",positiveCta)
                args.putInt("negative_text",negativeText)
                arguments = args
            }
        }

    }

}
