package com.zalvara.android.utils

import android.content.Context
import com.bumptech.glide.Glide

/** Image loading ahead of showing. */
object ImageUtils {
    /** Loads [url] into the image cache, so that it shows at once later. */
    @JvmStatic
    fun preFetchImages(context: Context?, url: String?) {
        if (context != null && !url.isNullOrEmpty()) Glide.with(context).load(url).preload()
    }
}
