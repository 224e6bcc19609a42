package banner

import android.graphics.drawable.Drawable
import android.view.View
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.zalvara.android.model.PaymentReferralModel
import com.zalvara.android.ui.inbox.stack.custom.GlideApp
import com.zalvara.android.utils.ZalvaraUtils
import databinding.ItemBannerBinding
import inbox.BannerProfileData

/**
 * Fills the upgrade banner an inbox row turns into after an accept: the accepted profile's name
 * and photo, the pitch, and the upgrade button that opens the payment plans with [source] and
 * [referral]. [onReady] runs once the banner is filled, after its photo has loaded (or failed to),
 * so the row can animate into it.
 */
fun setUpBanner(
    binding: ItemBannerBinding,
    profile: BannerProfileData,
    source: String,
    referral: PaymentReferralModel,
    onReady: () -> Unit
) {
    with(binding) {
        bannerProfileName.text = profile.displayName
        bannerTitle.text = profile.title
        bannerMessage.text = profile.message
        bannerButton.setOnClickListener {
            ZalvaraUtils.showPaymentActivityReferral(it.context, source, profile.profileId, referral)
        }
        val photoUrl = profile.photoUrl
        if (photoUrl.isNullOrBlank()) {
            bannerProfileImage.visibility = View.GONE
            onReady()
            return
        }
        bannerProfileImage.visibility = View.VISIBLE
        GlideApp.with(bannerProfileImage).load(photoUrl).circleCrop()
            .listener(object : RequestListener<Drawable> {
                override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
                    onReady()
                    return false
                }

                override fun onResourceReady(resource: Drawable, model: Any, target: Target<Drawable>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
                    onReady()
                    return false
                }
            })
            .into(bannerProfileImage)
    }
}
