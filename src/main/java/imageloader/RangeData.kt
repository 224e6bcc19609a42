/*
 * Loads a profile picture into a view through Glide, cropped to a circle. A colour tinted by
 * gender shows while it loads, when the load fails and when there is no address.
 */
package imageloader

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.zalvara.android.ui.profile.detail.data.GenderEnum

/**
 * Loads profile pictures into image views, cropped round, with a gender-tinted placeholder while
 * loading and when there is no photo.
 */
object RangeData {

    private const val MALE_PLACEHOLDER = "#C9D7F2"
    private const val FEMALE_PLACEHOLDER = "#F6D3DC"

    @JvmStatic
    fun loadProfileImage(view: ImageView, url: String?, gender: GenderEnum?) {
        // Any gender other than MALE, null included, gets the female colour.
        val placeholder = ColorDrawable(
            Color.parseColor(if (gender == GenderEnum.MALE) MALE_PLACEHOLDER else FEMALE_PLACEHOLDER)
        )
        // A null or blank address first clears any pending load, so a late result cannot replace
        // the placeholder.
        if (url.isNullOrBlank()) {
            Glide.with(view).clear(view)
            view.setImageDrawable(placeholder)
            return
        }
        Glide.with(view)
            .load(url)
            .apply(RequestOptions().placeholder(placeholder).error(placeholder).circleCrop())
            .into(view)
    }
}
