/*
 * Base of the connect bottom sheets. withValues puts the draft values into the fragment arguments,
 * and onCreateView reads them back through readValues, so they survive the fragment being
 * recreated, unlike the listeners that subclasses keep in fields. The layout is built in code in a
 * fixed order: title, editor, the subclass controls, then Send, whose tap hands the editor to
 * onSend.
 */
package com.zalvara.android.ui.relationship.connect

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import app.relationship.connect.EditDraftViewValues
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * What the connect sheets share: the draft's values kept in the arguments, the title, the message
 * editor and the Send button; each sheet adds its controls and says what Send does.
 */
abstract class ConnectDraftSheet : BottomSheetDialogFragment() {

    /** Adds the sheet's own controls below the editor. */
    protected open fun addControls(root: LinearLayout) {}

    /** Runs when the member taps Send. */
    protected abstract fun onSend(editor: ConnectEditDraftView)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        val values = readValues(arguments)
        // 16 dp converted to pixels; for example, a density of 2.0 gives 32 px, and toInt
        // truncates any fraction.
        val padding = (16 * resources.displayMetrics.density).toInt()
        val root = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(padding, padding, padding, padding)
        }
        root.addView(TextView(context).apply {
            // The title shows the hint value, while textBoxHint becomes the editor's own
            // placeholder.
            text = values.hint
            textSize = 18f
        })
        val editor = ConnectEditDraftView(context).apply { setValues(values) }
        root.addView(editor)
        // addControls runs before the Send button exists, so a subclass field set here, such as
        // ConnectBottomSheet3's checkbox, is ready before onSend can read it.
        addControls(root)
        root.addView(Button(context).apply {
            text = "Send"
            setOnClickListener { onSend(editor) }
        })
        return root
    }

    companion object {
        private const val KEY_MESSAGE = "message"
        private const val KEY_HINT = "hint"
        private const val KEY_TEXT_BOX_HINT = "text_box_hint"
        private const val KEY_PREFILL = "prefill_text"
        private const val KEY_EDITABLE = "is_editable"

        /** [sheet] with the draft's values as its arguments. */
        fun <T : ConnectDraftSheet> withValues(sheet: T, args: EditDraftViewValues): T = sheet.apply {
            arguments = Bundle().apply {
                putString(KEY_MESSAGE, args.message)
                putString(KEY_HINT, args.hint)
                putString(KEY_TEXT_BOX_HINT, args.textBoxHint)
                putString(KEY_PREFILL, args.prefillText)
                putBoolean(KEY_EDITABLE, args.isEditable)
            }
        }

        /**
         * Each missing string falls back to the matching field of a default EditDraftViewValues. A
         * null bundle, as with a sheet built without withValues, returns the defaults whole.
         */
        private fun readValues(bundle: Bundle?): EditDraftViewValues {
            val defaults = EditDraftViewValues()
            if (bundle == null) return defaults
            return EditDraftViewValues(
                message = bundle.getString(KEY_MESSAGE) ?: defaults.message,
                hint = bundle.getString(KEY_HINT) ?: defaults.hint,
                textBoxHint = bundle.getString(KEY_TEXT_BOX_HINT) ?: defaults.textBoxHint,
                prefillText = bundle.getString(KEY_PREFILL) ?: defaults.prefillText,
                isEditable = bundle.getBoolean(KEY_EDITABLE, defaults.isEditable)
            )
        }
    }
}
