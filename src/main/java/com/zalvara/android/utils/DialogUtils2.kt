package com.zalvara.android.utils

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.text.InputType
import android.widget.EditText
import android.widget.FrameLayout

/**
 * Builds the app's simple dialogs: a message with OK, a message with a positive action and
 * Cancel, and a text input. The dialogs are returned unshown.
 */
object DialogUtils2 {

    /** A message dialog whose OK button calls [dismissListener] with the dialog. */
    fun createDialog(
        context: Context,
        header: String,
        message: String,
        dismissListener: (dialog: DialogInterface) -> Unit
    ): Dialog = AlertDialog.Builder(context)
        .setTitle(header.ifEmpty { null })
        .setMessage(message)
        .setPositiveButton("OK") { dialog, _ -> dismissListener(dialog) }
        .create()

    /** A message dialog with [positiveTitle], which calls [positiveClickListener], and Cancel. */
    fun createBinaryDialog(
        context: Context,
        header: String,
        message: String,
        positiveTitle: String,
        positiveClickListener: () -> Unit
    ): Dialog = AlertDialog.Builder(context)
        .setTitle(header.ifEmpty { null })
        .setMessage(message)
        .setPositiveButton(positiveTitle) { _, _ -> positiveClickListener() }
        .setNegativeButton("Cancel") { dialog, _ -> dialog.dismiss() }
        .create()

    /**
     * A text input prefilled with [text]. The positive button passes the entered text and the
     * dialog to [positveClickListener] and does not close the dialog itself; Cancel closes it.
     * [isCancelable] and [cancelable] are the same setting under both names callers use;
     * [cancelable] wins when given.
     */
    fun createInputTextDialog(
        context: Context,
        title: String,
        text: String?,
        positiveTitle: String,
        positveClickListener: (text: String, dialog: DialogInterface) -> Unit,
        isCancelable: Boolean = true,
        isMultiLine: Boolean = false,
        cancelable: Boolean = isCancelable
    ): Dialog {
        val input = EditText(context).apply {
            inputType = if (isMultiLine) {
                InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_MULTI_LINE or InputType.TYPE_TEXT_FLAG_CAP_SENTENCES
            } else {
                InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_SENTENCES
            }
            setSingleLine(!isMultiLine)
            setText(text.orEmpty())
            setSelection(this.text.length)
        }
        val padding = (20 * context.resources.displayMetrics.density).toInt()
        val container = FrameLayout(context).apply {
            setPadding(padding, padding / 2, padding, 0)
            addView(input)
        }
        val dialog = AlertDialog.Builder(context)
            .setTitle(title)
            .setView(container)
            .setPositiveButton(positiveTitle, null)
            .setNegativeButton("Cancel") { d, _ -> d.dismiss() }
            .setCancelable(cancelable)
            .create()
        dialog.setCanceledOnTouchOutside(cancelable)
        // Set once shown, so a blank entry can keep the dialog open.
        dialog.setOnShowListener {
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener {
                positveClickListener(input.text.toString().trim(), dialog)
            }
        }
        return dialog
    }
}
