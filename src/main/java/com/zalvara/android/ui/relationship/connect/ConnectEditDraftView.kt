package com.zalvara.android.ui.relationship.connect

import android.content.Context
import android.graphics.Color
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import app.relationship.connect.EditDraftViewValues

/**
 * Editor of the message sent with a connect: a text box with its hint and, under it, an error
 * line. Typing clears a shown error.
 */
class ConnectEditDraftView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    /** The editor's views. */
    class Views(val draftMessageInput: EditText, val errorText: TextView)

    val binding: Views

    /** The message as typed, trimmed. */
    val text: String
        get() = binding.draftMessageInput.text?.toString()?.trim().orEmpty()

    init {
        orientation = VERTICAL
        val input = EditText(context).apply {
            minLines = 3
            maxLines = 6
        }
        val error = TextView(context).apply {
            setTextColor(Color.parseColor("#D32F2F"))
            visibility = View.GONE
        }
        addView(input, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        addView(error, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        binding = Views(input, error)
        input.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                if (hasError() && !s.isNullOrBlank()) showError(false, "")
            }
        })
    }

    /** Fills the editor from [values]: prefilled text (or the message), hint and editability. */
    fun setValues(values: EditDraftViewValues) {
        val input = binding.draftMessageInput
        input.setText(values.prefillText.ifEmpty { values.message })
        input.hint = values.textBoxHint
        input.isEnabled = values.isEditable
    }

    /** Shows [message] under the text box when [show] is true, hides the error line otherwise. */
    fun showError(show: Boolean, message: String) {
        binding.errorText.text = message
        binding.errorText.visibility = if (show) View.VISIBLE else View.GONE
    }

    fun hasError(): Boolean = binding.errorText.visibility == View.VISIBLE
}
