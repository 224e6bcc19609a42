/*
 * View helpers: one skips work in the layout editor, the other validates the draft before passing
 * it on.
 */
package app.relationship.connect

import android.view.View
import com.zalvara.android.ui.relationship.connect.ConnectEditDraftView
import com.telishaadi.android.R

fun View.runIfNotInEditMode(block: () -> Unit) {
    if (!isInEditMode) block()
}

fun ConnectEditDraftView.submitDraftMessage(onValidText: (String) -> Unit) {
    // Blank input shows the prompt error, and an existing error silently blocks submission. Only
    // otherwise is onValidText called.
    when {
        binding.draftMessageInput.text.isNullOrBlank() -> {
            showError(true, context.getString(R.string.please_type_your_personalize_message))
        }
        hasError() -> { }
        else -> onValidText(text)
    }
}
