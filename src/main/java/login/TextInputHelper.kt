/*
 * Gathers stateless UI helpers for login screens: delayed ScrollView scrolling, soft keyboard
 * control, password masking, typeface theming, error hint styling, and dialog and snackbar
 * display. The object holds no state, and each method works only on the views and context passed
 * in. togglePasswordVisibility chains into moveCursorToEnd and applyTextOrHintTheme. That helper
 * picks a typeface from one of two template fields depending on whether the edited field is blank.
 */
package login

import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.Typeface
import android.text.InputType
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatEditText
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.textfield.TextInputLayout
import com.zalvara.android.utils.Utils
import com.telishaadi.android.R

object TextInputHelper {

    // ================= SCROLL =================

    fun scrollToBottomDelayed(view: ScrollView?) {
        // Posting 100 ms later queues the scroll behind work already waiting on the view's thread;
        // a null view does nothing.
        view?.postDelayed({
            scrollToBottom(view)
        }, 100)
    }

    fun scrollByDelayed(view: ScrollView?, integer: Int?) {
        view?.postDelayed({
            smoothScrollByOffset(view, integer)
        }, 100)
    }

    private fun scrollToBottom(view: ScrollView) {

        val count: Int = view.childCount
        // Needs at least one child. Example: a last child bottom of 1500 plus padding 20 gives
        // 1520, and with scrollY 300 and height 800 the scroll is 1520 - 1100 = 420 pixels down.
        val offset: Int = view.getChildAt(count - 1).bottom + view.paddingBottom

        view.smoothScrollBy(
            0,
            offset - (view.scrollY + view.height)
        )
    }

    private fun smoothScrollByOffset(view: ScrollView, integer: Int?) {
        // A null offset throws when the delayed call runs.
        view.smoothScrollBy(0, integer!!)
    }

    // ================= KEYBOARD =================

    fun hideKeyboard(context: Context, view: View?) {

        // "input_method" is the value of Context.INPUT_METHOD_SERVICE.
        val imm =
            context.getSystemService("input_method") as InputMethodManager

        imm.hideSoftInputFromWindow(
            view?.windowToken,
            0
        )
    }

    fun showKeyboard(context: Context, view: View?) {

        val imm =
            context.getSystemService("input_method") as InputMethodManager

        imm.showSoftInput(
            view,
            InputMethodManager.SHOW_IMPLICIT
        )
    }

    // ================= CURSOR =================

    private fun moveCursorToEnd(text: EditText) {

        // A selection at the text length puts the cursor after the last character.
        text.setSelection(
            Utils.getText(text).length
        )
    }

    // ================= TYPEFACE =================

    private fun copyTypefaceFrom(
        text: EditText,
        text1: EditText
    ) {

        text.typeface = text1.typeface
    }

    fun applyTypeface(
        text: EditText?,
        text1: EditText?
    ) {

        // If the source is null, the target's typeface is set to null; if the target is null,
        // nothing happens.
        text?.typeface =
            text1?.typeface
    }

    fun applyTextOrHintTheme(
        appCompatEditText: AppCompatEditText,
        editTextForTextTheme: EditText,
        editTextForHintTheme: EditText
    ) {

        // Blank text takes the hint template's typeface, otherwise the text template's, so an
        // empty field matches its hint styling.
        if (Utils.getText(appCompatEditText).isBlank()) {

            applyTypeface(
                appCompatEditText,
                editTextForHintTheme
            )

        } else {

            copyTypefaceFrom(
                appCompatEditText,
                editTextForTextTheme
            )
        }
    }

    // ================= PASSWORD VISIBILITY =================

    fun togglePasswordVisibility(
        editText: AppCompatEditText,
        tvToShowAndHide: TextView,
        editTextForTextTheme: EditText,
        editTextForHintTheme: EditText
    ) {

        // Only the exact combination of class text and password variation counts as masked. Any
        // other input type, including one with extra flags, goes to the else branch and becomes
        // masked.
        if (editText.inputType ==
            InputType.TYPE_TEXT_VARIATION_PASSWORD or
            InputType.TYPE_CLASS_TEXT
        ) {

            // The label names the next action: Hide while the text is visible, Show while it is
            // masked.
            tvToShowAndHide.text = "Hide"

            editText.inputType =
                InputType.TYPE_CLASS_TEXT

            // On both branches the cursor is moved and the typeface re-applied after the input
            // type changes.
            moveCursorToEnd(editText)

            applyTextOrHintTheme(
                editText,
                editTextForTextTheme,
                editTextForHintTheme
            )

        } else {

            tvToShowAndHide.text = "Show"

            editText.inputType =
                InputType.TYPE_TEXT_VARIATION_PASSWORD or
                        InputType.TYPE_CLASS_TEXT

            moveCursorToEnd(editText)

            applyTextOrHintTheme(
                editText,
                editTextForTextTheme,
                editTextForHintTheme
            )
        }
    }

    // ================= ERROR STYLE =================

    fun setErrorHintStyle(layout: TextInputLayout?) {

        layout?.setHintTextAppearance(
            R.style.Widget_Zalvara_TextInput_ErrorForgotPassword
        )
    }

    // ================= UTILS =================

    fun codePointToString(i: Int): String {

        // Character.toChars yields two chars for code points above 0xFFFF, such as 0x1F600, and
        // throws IllegalArgumentException for invalid ones.
        return String(
            Character.toChars(i)
        )
    }

    // ================= DIALOG =================

    fun showAlertDialog(
        context: Context,
        title: String,
        message: String
    ) {

        val builder =
            AlertDialog.Builder(
                context,
                R.style.MyDialog
            )

        builder.setTitle(title)

        // Not cancelable, so only the OK button closes the dialog; onDialogOk adds nothing beyond
        // the builder's default dismissal.
        builder.setMessage(message)
            .setCancelable(false)
            .setPositiveButton("OK") { dialog, id ->
                onDialogOk(dialog, id)
            }

        val alert = builder.create()

        alert.show()
    }

    private fun onDialogOk(
        di: DialogInterface?,
        id: Int
    ) {}

    // ================= SNACKBAR =================

    fun showSnackbar(
        view: View,
        s: String?
    ) {

        // A null message shows nothing.
        s?.let {

            val snackbar =
                Snackbar.make(
                    view,
                    s,
                    Snackbar.LENGTH_LONG
                )

            val sbView = snackbar.view

            // The snackbar's own text view is looked up by id so it can be restyled as bold and
            // white, with up to three lines.
            val textView =
                sbView.findViewById<TextView>(
                    `in`.dortarix.hypersdk.R.id.snackbar_text
                )

            textView.setTypeface(
                null,
                Typeface.BOLD
            )

            textView.maxLines = 3

            textView.setTextColor(
                Color.WHITE
            )

            snackbar.show()
        }
    }
}
