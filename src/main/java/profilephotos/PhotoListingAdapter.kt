/*
 * Builds the photo grid entirely in code. Each cell is a frame holding a center-cropped image and
 * a bottom label, with its height taken from the parent's width. Binding loads the picture with
 * Glide, then sets the label and the tap from the photo's pending flag. A null picture list shows
 * no cells.
 */
package profilephotos

import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.zalvara.android.data.parcelable_object.PictureUrlWithStatus

/**
 * Grid of the member's photos on the My Photos screen. Photos awaiting approval carry a label and
 * do not open; a tap on any other photo goes to [presenter].
 */
class PhotoListingAdapter(
    private val context: Context,
    private val pictures: List<PictureUrlWithStatus>?,
    private val presenter: TrackableView<*>?
) : RecyclerView.Adapter<PhotoListingAdapter.PhotoHolder>() {

    /** One photo cell. */
    class PhotoHolder(root: FrameLayout, val image: ImageView, val status: TextView) : RecyclerView.ViewHolder(root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PhotoHolder {
        /**
         * Three cells per row, e.g. a parent 900 px wide gives cells 300 px tall. Before layout
         * the width is 0, so the height falls back to wrap content.
         */
        val size = parent.width / 3
        val root = FrameLayout(context).apply {
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, if (size > 0) size else ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        val image = ImageView(context).apply { scaleType = ImageView.ScaleType.CENTER_CROP }
        val status = TextView(context).apply { text = "Awaiting approval" }
        root.addView(image, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        root.addView(status, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL))
        return PhotoHolder(root, image, status)
    }

    override fun onBindViewHolder(holder: PhotoHolder, position: Int) {
        // A position beyond the list returns early and leaves the recycled cell showing whatever
        // it was bound to before.
        val picture = pictures?.getOrNull(position) ?: return
        Glide.with(context).load(picture.url).into(holder.image)
        holder.status.visibility = if (picture.isPending) TextView.VISIBLE else TextView.GONE
        if (picture.isPending) {
            // Holders are recycled, so the listener must be cleared here; otherwise a listener
            // from an earlier approved photo would stay on the cell.
            holder.itemView.setOnClickListener(null)
        } else {
            // bindingAdapterPosition is read at tap time, not bind time, so it reflects any moves
            // since binding.
            holder.itemView.setOnClickListener { presenter?.onPhotoClicked(holder.bindingAdapterPosition) }
        }
    }

    override fun getItemCount(): Int = pictures?.size ?: 0
}
