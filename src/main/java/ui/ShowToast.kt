/*
 * Shows the message as a short toast whose custom view is white text on the variant's colour.
 */
package ui

import android.content.Context
import android.graphics.Color
import android.widget.TextView
import android.widget.Toast
import com.zalvara.android.feature.registration.presentation.widget.ToastVariant

/** Shows [message] briefly, in the [variant]'s colour. */
fun showToast(context: Context, message: String, variant: ToastVariant) {
    val text = TextView(context).apply {
        this.text = message
        setTextColor(Color.WHITE)
        setBackgroundColor(variant.colour)
        // Padding is in raw pixels, not scaled for screen density.
        setPadding(32, 24, 32, 24)
    }
    Toast(context).apply {
        // Toast.view is a deprecated platform property.
        @Suppress("DEPRECATION")
        view = text
        duration = Toast.LENGTH_SHORT
    }.show()
}
