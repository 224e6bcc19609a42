/*
 * Shows the photos in a ViewPager whose adapter builds one ImageView per page on demand and loads
 * it with Glide. Each page's view is itself the page key. That is why isViewFromObject compares by
 * identity and destroyItem removes the same view.
 */
package com.zalvara.android.ui.photo.profile_album

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.bumptech.glide.Glide

/**
 * A profile's photos full screen, swiped one by one: [EXTRA_PHOTO_URLS] (or a single
 * [EXTRA_IMAGE_URL]), starting at [EXTRA_POSITION].
 */
class FullScreenImageActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The list extra takes precedence over the single url. With neither, the pager has no
        // pages.
        val urls = intent.getStringArrayListExtra(EXTRA_PHOTO_URLS)
            ?: listOfNotNull(intent.getStringExtra(EXTRA_IMAGE_URL))
        val pager = ViewPager(this).apply {
            setBackgroundColor(Color.BLACK)
            adapter = PhotoAdapter(urls)
            // The upper bound is kept at 0 or more so that coerceIn gets a valid range when the
            // list is empty. With 5 photos and position 9, the pager starts on index 4. The
            // position is set after the adapter so the pager knows its page count.
            currentItem = intent.getIntExtra(EXTRA_POSITION, 0).coerceIn(0, (urls.size - 1).coerceAtLeast(0))
        }
        setContentView(pager)
    }

    private class PhotoAdapter(private val urls: List<String>) : PagerAdapter() {
        override fun getCount(): Int = urls.size

        override fun isViewFromObject(view: View, obj: Any): Boolean = view === obj

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val image = ImageView(container.context).apply { scaleType = ImageView.ScaleType.FIT_CENTER }
            Glide.with(image).load(urls[position]).into(image)
            container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            return image
        }

        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            container.removeView(obj as View)
        }
    }

    companion object {
        const val EXTRA_PHOTO_URLS = "photo_urls"
        const val EXTRA_IMAGE_URL = "image_url"
        const val EXTRA_POSITION = "position"
    }
}
