/*
 * Builds a plain list of album rows from the serialized argument list, inside the shared gallery
 * list layout. Each row only forwards the album's name to the host; this fragment loads no photos
 * itself.
 */
package com.zalvara.android.ui.photo.gallery

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import adapters.ActivityCallback
import com.telishaadi.android.R
import com.zalvara.android.data.parcelable_object.GalleryAlbum

/**
 * The albums handed in "GALLERY_ALBUM", one row each (name and photo count); a tap asks the
 * screen ([ActivityCallback]) to load that album's photos.
 */
class GalleryAlbumfragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_gallery_list, container, false)
        val rows = view.findViewById<LinearLayout>(R.id.gallery_rows)
        @Suppress("UNCHECKED_CAST", "DEPRECATION")
        val albums = arguments?.getSerializable("GALLERY_ALBUM") as? ArrayList<GalleryAlbum> ?: arrayListOf()
        albums.forEach { album ->
            val row = TextView(requireContext())
            row.text = "${album.name} (${album.count})"
            row.setPadding(32, 32, 32, 32)
            // If the host does not implement ActivityCallback, the tap does nothing.
            row.setOnClickListener { (activity as? ActivityCallback)?.loadAlbum(album.name) }
            rows.addView(row)
        }
        return view
    }
}
