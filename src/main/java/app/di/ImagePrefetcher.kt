/*
 * Asks Glide to preload each given URL with the injected context, without displaying it anywhere.
 */
package app.di

import javax.inject.Inject
import android.content.Context
import com.zalvara.android.ui.inbox.stack.custom.GlideApp

class ImagePrefetcher @Inject constructor(val context: Context) {
    val TAG = "ImagePrefetcher"
    
    fun prefetchImages(images: List<String>) {
        // An empty list starts no requests.
        images.forEach { url ->
            GlideApp.with(context)
                .load(url)
                .preload()
        }
    }
}
