package listdialog

import android.content.Context
import androidx.appcompat.app.AlertDialog

/**
 * Dialog showing a title and a list of lines, such as what the member and a profile have in
 * common.
 */
class ListDialog(
    private val context: Context,
    private val title: String,
    private val items: List<String>
) {
    fun show() {
        AlertDialog.Builder(context)
            .setTitle(title)
            .setItems(items.toTypedArray(), null)
            .setPositiveButton("OK", null)
            .show()
    }
}
