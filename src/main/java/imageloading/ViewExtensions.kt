/*
 * Loads an image address into a view through Glide, with no placeholder or crop.
 */
package imageloading

import android.widget.ImageView
import com.bumptech.glide.Glide

/** Image loading into views. */
object ViewExtensions {
    fun loadImage(view: ImageView, url: String) {
        Glide.with(view).load(url).into(view)
    }
}
