package adapters

import android.content.Context
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.telishaadi.android.R
import com.zalvara.android.data.parcelable_object.CommonPhotoUploadPojo

/**
 * Photos to pick from, at most [limit]: tapping one selects or unselects it. The screen hears of
 * each change ([onSelectionChanged] with the count) and of a tap past the limit.
 */
abstract class SelectionAdapter<T : CommonPhotoUploadPojo>(
    private val context: Context,
    private val limit: Int,
    private val items: List<T>
) : RecyclerView.Adapter<SelectionAdapter.PhotoHolder>() {

    /** The picked photos, in the order they were picked. */
    val selectedItems = ArrayList<T>()

    abstract fun onSelectionChanged(selectedCount: Int)

    abstract fun onMaxSelectionReached()

    class PhotoHolder(view: View) : RecyclerView.ViewHolder(view) {
        val photo: ImageView = view.findViewById(R.id.iv_photo)
        val check: CheckBox = view.findViewById(R.id.cb_selected)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        PhotoHolder(LayoutInflater.from(context).inflate(R.layout.item_gallery_photo, parent, false))

    override fun onBindViewHolder(holder: PhotoHolder, position: Int) {
        val item = items[position]
        item.uri?.let { holder.photo.setImageURI(Uri.parse(it)) }
        holder.check.isChecked = item in selectedItems
        holder.itemView.setOnClickListener {
            when {
                item in selectedItems -> selectedItems.remove(item)
                selectedItems.size >= limit -> {
                    onMaxSelectionReached()
                    return@setOnClickListener
                }
                else -> selectedItems.add(item)
            }
            notifyItemChanged(holder.bindingAdapterPosition)
            onSelectionChanged(selectedItems.size)
        }
    }

    override fun getItemCount() = items.size
}
