package dialogs

import android.app.Dialog
import android.content.Context
import androidx.annotation.StyleRes
import androidx.appcompat.app.AlertDialog

/** Builds and shows alert dialogs in a given theme. */
object DialogUtils {

    /** Shows the alert dialog that [block] sets up (title, message, buttons) in [theme]. */
    fun show(context: Context, @StyleRes theme: Int, block: AlertDialog.Builder.() -> Unit): Dialog =
        AlertDialog.Builder(context, theme).apply(block).show()
}
