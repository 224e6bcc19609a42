package imageloader

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.widget.ImageView
import androidx.databinding.BindingAdapter
import app.injection.ProfileCardData
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.zalvara.android.ui.profile.detail.data.GenderEnum
import com.zalvara.android.ui.profile.detail.data.PhotoDetails

/*
 * What the layouts bind to their photos (the binding classes call these). Loads go through the
 * application's Glide, as a card of a closed screen may still hear of its profile.
 */

private const val LOADING = "#E0E0E0"

/**
 * Loads a profile's display picture. With [loaderEnabled] the view shows its own loading colour;
 * without it [listener] hears of the load (loading, then success or error) and shows its own
 * placeholder. No picture clears the view.
 */
@BindingAdapter("photoDetails", "photoLoaderEnabled", "photoListener")
fun loadPhoto(view: ImageView, photoDetails: PhotoDetails?, loaderEnabled: Boolean, listener: ProfileCardData?) {
    val photo = photoDetails?.displayPicture
    val url = photo?.semiLargeImage ?: photo?.largeImage ?: photo?.mediumImage
    if (url.isNullOrBlank()) {
        Glide.with(view.context.applicationContext).clear(view)
        view.setImageDrawable(null)
        return
    }
    var request = Glide.with(view.context.applicationContext).load(url).centerCrop()
    if (loaderEnabled) {
        request = request.placeholder(ColorDrawable(Color.parseColor(LOADING)))
    } else {
        listener?.onLoading()
        request = request.listener(object : RequestListener<Drawable> {
            override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
                listener?.onError()
                return false
            }

            override fun onResourceReady(resource: Drawable, model: Any, target: Target<Drawable>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
                listener?.onSuccess()
                return false
            }
        })
    }
    request.into(view)
}

/** Loads a photo by its address, with the gender's placeholder colour while it loads or when there is none. */
@BindingAdapter("imageUrl", "gender")
fun loadImage(view: ImageView, imageUrl: String?, gender: GenderEnum?) {
    val placeholder = ColorDrawable(Color.parseColor(if (gender == GenderEnum.MALE) "#C9D7F2" else "#F6D3DC"))
    if (imageUrl.isNullOrBlank()) {
        Glide.with(view.context.applicationContext).clear(view)
        view.setImageDrawable(placeholder)
        return
    }
    Glide.with(view.context.applicationContext).load(imageUrl).centerCrop().placeholder(placeholder).error(placeholder).into(view)
}
