package utils

import android.widget.EditText

/** Reads what the member typed into a field. */
object TextHelper {
    @JvmStatic
    fun getText(editText: EditText): String = editText.text?.toString().orEmpty()
}
