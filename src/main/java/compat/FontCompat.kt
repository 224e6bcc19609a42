/*
 * Passes colour, drawable and font look-ups through to ResourcesCompat, which handles the
 * differences between API levels.
 */
package compat

import android.content.res.Resources
import androidx.core.content.res.ResourcesCompat

/** Resource look-ups that work on every API level. */
object FontCompat {
    /**
     * A null theme resolves the colour without theme attributes.
     */
    fun getColor(resources: Resources, id: Int, theme: Resources.Theme?): Int = ResourcesCompat.getColor(resources, id, theme)

    fun getDrawable(resources: Resources, id: Int, theme: Resources.Theme?): android.graphics.drawable.Drawable? = ResourcesCompat.getDrawable(resources, id, theme)

    /**
     * Loads the font from resources, blocking the calling thread.
     */
    fun getFont(context: android.content.Context, id: Int): android.graphics.Typeface? = ResourcesCompat.getFont(context, id)
}
