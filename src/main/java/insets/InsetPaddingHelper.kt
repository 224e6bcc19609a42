package insets

import android.view.View

/** Pads a full-screen view below the status bar. */
object InsetPaddingHelper {
    fun applyInsets(view: View, top: Int) {
        view.setPadding(view.paddingLeft, top, view.paddingRight, view.paddingBottom)
    }
}
