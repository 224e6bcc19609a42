package imageloader

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.databinding.BindingAdapter
import app.injection.ProfileCardData
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.telishaadi.android.R
import com.zalvara.android.ui.profile.detail.data.BorderType
import com.zalvara.android.ui.profile.detail.data.GenderEnum
import com.zalvara.android.ui.profile.detail.data.PhotoDetails
import com.zalvara.android.ui.profile.detail.data.Verification

/*
 * What the layouts bind to their photos and badges (the binding classes call these). Loads go through the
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

/** The verification badge of a profile whose proofs may show, as the list card draws it; none otherwise. */
@BindingAdapter("verification")
fun verificationBadge(view: ImageView, verification: Verification?) {
    view.setImageResource(when {
        verification?.shouldShowBadge != true -> 0
        verification.isGreen() -> R.drawable.ic_profile_card_verify_green
        else -> R.drawable.ic_profile_card_verify_yellow
    })
}

/** A card's border: a VIP member's, else the bold or spotlight listing's, else none. */
@BindingAdapter("borderType", "membershipTag")
fun cardBorder(view: View, borderType: BorderType?, membershipTag: String?) {
    val border = when {
        membershipTag.equals("vip", ignoreCase = true) -> R.drawable.rl_viplisting
        borderType == BorderType.BOLD -> R.drawable.rl_boldlisting
        borderType == BorderType.SPOTLIGHT -> R.drawable.rl_spotlight
        else -> 0
    }
    view.background = if (border == 0) null else ContextCompat.getDrawable(view.context, border)
}

/** Loads a photo by its address (the inbox cards), with the placeholder colour while it loads or when there is none. */
@BindingAdapter("imageUrl")
fun loadImage(view: ImageView, imageUrl: String?) = loadImage(view, imageUrl, null)
