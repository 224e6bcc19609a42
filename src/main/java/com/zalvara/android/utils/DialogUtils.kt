package com.zalvara.android.utils

import android.app.Activity
import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.Context
import android.content.DialogInterface
import com.telishaadi.android.R

/**
 * The app's common dialogs. The create* functions build them; callers show them.
 */
object DialogUtils {
    /** Shows a non-cancelable "please wait" progress dialog. */
    @JvmStatic
    fun showLoadingDialog(activity: Activity): ProgressDialog =
        ProgressDialog(activity).apply {
            setMessage(activity.getString(R.string.loading))
            setCancelable(false)
            show()
        }

    /** A dialog with a message and one button. */
    @JvmStatic
    fun createSimpleInfoDialog(context: Context, title: String, message: String, buttonText: String, listener: DialogInterface.OnClickListener?): AlertDialog =
        AlertDialog.Builder(context).setTitle(title).setMessage(message).setPositiveButton(buttonText, listener).create()

    /** A dialog listing [items]; a tap on one tells [listener] its index and closes the dialog. */
    @JvmStatic
    fun createListDialog(context: Context, title: String, items: Array<String>, listener: DialogInterface.OnClickListener): AlertDialog =
        AlertDialog.Builder(context).setTitle(title).setItems(items, listener).create()

    /** A yes/no dialog. */
    @JvmStatic
    fun createBinaryDialog(
        context: Context,
        title: String,
        message: String,
        positiveText: String,
        negativeText: String,
        positiveListener: DialogInterface.OnClickListener,
        negativeListener: DialogInterface.OnClickListener
    ): AlertDialog = AlertDialog.Builder(context).setTitle(title).setMessage(message)
        .setPositiveButton(positiveText, positiveListener)
        .setNegativeButton(negativeText, negativeListener)
        .create()
}
