package viewext

import android.view.View

/** The same [padding] at the start and the end, keeping the top and bottom. */
fun View.setHorizontalPadding(padding: Int) = setPaddingRelative(padding, paddingTop, padding, paddingBottom)
