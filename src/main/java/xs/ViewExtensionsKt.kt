/*
 * View helpers that set a background drawable or toggle visibility. setVisible(false) uses GONE,
 * so the hidden view also gives up its layout space.
 */
package xs

import android.view.View
import androidx.core.content.ContextCompat
import com.telishaadi.android.R

fun View.setAccentBackground() {
    background = ContextCompat.getDrawable(context, R.drawable.box_accent_color)
}

fun View.setDarkGreyBackground() {
    background = ContextCompat.getDrawable(context, R.drawable.box_dark_grey)
}

fun View.setVisible(visible: Boolean) {
    this.visibility = if (visible) View.VISIBLE else View.GONE
}
