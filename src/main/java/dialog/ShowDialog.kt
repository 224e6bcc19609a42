package dialog

import android.content.Context
import androidx.annotation.StyleRes
import androidx.appcompat.app.AlertDialog

/**
 * Builds an alert dialog in [theme], lets [block] fill it in (title, message, buttons) and shows
 * it. Returns the shown dialog.
 */
fun showDialog(context: Context, @StyleRes theme: Int, block: AlertDialog.Builder.() -> Unit): AlertDialog =
    AlertDialog.Builder(context, theme).apply(block).show()
