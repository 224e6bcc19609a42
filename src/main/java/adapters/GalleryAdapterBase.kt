/*
 * Lists the photo albums in a RecyclerView, one row per album. Each row binds the album's name,
 * count and cover, and a tap is passed to the ActivityCallback with the album's name. The list and
 * the activity are fixed at construction; the adapter never changes them.
 */
package adapters

import android.app.Activity
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.telishaadi.android.R
import com.zalvara.android.data.parcelable_object.GalleryAlbum

/** The device's photo albums, each with its cover, name and count; tapping one opens it. */
open class GalleryAdapterBase(
    private val albums: List<GalleryAlbum>,
    private val activity: Activity,
    private val callback: ActivityCallback
) : RecyclerView.Adapter<GalleryAdapterBase.AlbumHolder>() {

    /**
     * Looks up the cover and name views once per holder, so binding does no view search.
     */
    class AlbumHolder(view: View) : RecyclerView.ViewHolder(view) {
        val cover: ImageView = view.findViewById(R.id.iv_album_cover)
        val name: TextView = view.findViewById(R.id.tv_album_name)
    }

    /**
     * Inflates with the activity's inflater and attachToRoot false; the RecyclerView adds the row
     * itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        AlbumHolder(LayoutInflater.from(activity).inflate(R.layout.item_gallery_album, parent, false))

    override fun onBindViewHolder(holder: AlbumHolder, position: Int) {
        val album = albums[position]
        // An album named Camera with 12 photos shows "Camera (12)".
        holder.name.text = "${album.name} (${album.count})"
        // The cover is set only when the album has a cover URI string.
        album.coverUri?.let { holder.cover.setImageURI(Uri.parse(it)) }
        // The callback decides what a tap opens; it receives only the album's name.
        holder.itemView.setOnClickListener { callback.navigateTo(album.name) }
    }

    override fun getItemCount() = albums.size
}
