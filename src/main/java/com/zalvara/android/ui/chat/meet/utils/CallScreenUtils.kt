package com.zalvara.android.ui.chat.meet.utils

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.view.View
import android.view.WindowManager
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.zalvara.android.ui.profile.detail.data.GenderEnum
import java.security.MessageDigest

/** A photo to load, with the gender whose placeholder stands in for it. */
data class ImageLoaderData(val imageUrl: String?, val gender: GenderEnum)

/** The call screens draw under the status and navigation bars, which are transparent. */
fun Activity.makeActivityFullScreenAndTransparent() {
    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
    window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
    window.statusBarColor = Color.TRANSPARENT
}

@JvmName("makeFullScreenAndTransparent")
fun makeActivityFullScreenAndTransparent(activity: Activity) = activity.makeActivityFullScreenAndTransparent()

/** Blurs a photo (a call screen's background) by scaling it down and back up. */
class BlurTransformation(context: Context) : BitmapTransformation() {
    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        val small = Bitmap.createScaledBitmap(toTransform, maxOf(1, outWidth / 16), maxOf(1, outHeight / 16), true)
        return Bitmap.createScaledBitmap(small, outWidth, outHeight, true)
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update("call-blur".toByteArray())
    }
}
