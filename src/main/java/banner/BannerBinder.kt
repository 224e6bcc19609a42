package banner

import android.view.View
import com.zalvara.android.ui.inbox.received.revamp.v1.InboxListCardView
import com.zalvara.android.ui.inbox.stack.custom.GlideApp
import inbox.BannerProfileData

/**
 * Fills an inbox card's banner (shown in place of an accepted profile) with the accepted
 * profile's photo and the upgrade pitch.
 */
object BannerBinder {
    @JvmStatic
    fun bind(view: InboxListCardView, data: BannerProfileData) {
        with(view.binding) {
            tvBannerTitle.text = data.title
            tvBannerMessage.text = data.message
            ivBannerPhoto.visibility = if (data.photoUrl.isNullOrBlank()) View.GONE else View.VISIBLE
            if (!data.photoUrl.isNullOrBlank()) {
                GlideApp.with(ivBannerPhoto).load(data.photoUrl).circleCrop().into(ivBannerPhoto)
            }
        }
    }
}
