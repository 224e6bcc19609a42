/*
 * Builds a horizontal RecyclerView whose items each fill the screen. A PagerSnapHelper makes each
 * swipe settle on one photo, so the list behaves as a pager. The images and statuses arrays are
 * matched by index. images decides how many pages exist, and statuses only decides whether each
 * page shows the awaiting-approval label.
 */
package com.zalvara.android.ui.photo.my_album

import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide

/**
 * Full-screen album of the member's own photos, swiped one page per photo. Extras: "images"
 * (urls), "status" (moderation status per photo, "P" awaiting approval) and "position" (the
 * photo opened first).
 */
class UploadPhotoAlbumActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val images: Array<String> = intent.getStringArrayExtra("images") ?: emptyArray()
        val statuses: Array<String> = intent.getStringArrayExtra("status") ?: emptyArray()
        val position = intent.getIntExtra("position", 0)

        val pager = RecyclerView(this).apply {
            layoutManager = LinearLayoutManager(this@UploadPhotoAlbumActivity, LinearLayoutManager.HORIZONTAL, false)
            adapter = AlbumAdapter(images, statuses)
        }
        // Without the snap helper the list would scroll freely and could stop between photos.
        PagerSnapHelper().attachToRecyclerView(pager)
        setContentView(pager)
        // An out-of-range position is ignored and the album opens on the first photo. With no
        // images, nothing is scrolled.
        if (position in images.indices) pager.scrollToPosition(position)
    }

    private class AlbumAdapter(
        private val images: Array<String>,
        private val statuses: Array<String>
    ) : RecyclerView.Adapter<AlbumAdapter.PageHolder>() {

        class PageHolder(root: FrameLayout, val image: ImageView, val status: TextView) : RecyclerView.ViewHolder(root)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PageHolder {
            val context = parent.context
            val root = FrameLayout(context).apply {
                // Each page must match the RecyclerView's size so that one page fills the screen
                // at each snap.
                layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            }
            val image = ImageView(context).apply { scaleType = ImageView.ScaleType.FIT_CENTER }
            val status = TextView(context).apply { text = "Awaiting approval" }
            root.addView(image, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            root.addView(status, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL))
            return PageHolder(root, image, status)
        }

        override fun onBindViewHolder(holder: PageHolder, position: Int) {
            Glide.with(holder.image).load(images[position]).into(holder.image)
            // A missing status counts as not pending, and case is ignored. With three images and
            // statuses ["A", "p"], only the second page shows the label.
            val pending = statuses.getOrNull(position).equals("P", ignoreCase = true)
            // Visibility is set on every bind because holders are reused; otherwise a recycled
            // page would keep an earlier photo's label.
            holder.status.visibility = if (pending) TextView.VISIBLE else TextView.GONE
        }

        override fun getItemCount(): Int = images.size
    }
}
