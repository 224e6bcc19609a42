/*
 * RecyclerView adapter showing photos followed by one add-photo tile, with delete buttons shown
 * only in edit mode. The add tile is a sentinel CommonPhotoUploadPojo named "add_button" that
 * setPhotos keeps at the end of the list. getItemViewType tells the tiles apart by that name.
 * Subclasses handle add clicks and are told of each removal, after which the adapter drops the
 * item itself.
 */
package app.ui.common

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.zalvara.android.data.parcelable_object.CommonPhotoUploadPojo
import com.zalvara.android.utils.transformation.CircleCropTransformation
import com.squareup.picasso.Picasso
import com.telishaadi.android.R

abstract class PhotoListAdapter :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Any view type other than photoViewType gets the add-button layout in onCreateViewHolder.
     */
    private val addViewType: Int = 1
    private val photoViewType: Int = 2
    private val addButtonName = "add_button"

    val photos: MutableList<CommonPhotoUploadPojo> by lazy {
        ArrayList<CommonPhotoUploadPojo>()
    }

    private var editMode = false

    /**
     * Built once and reused, so removeAddButton removes the same sentinel that appendAddButton
     * added.
     */
    private val addButtonItem by lazy {
        createAddButtonItem()
    }

    private fun createAddButtonItem() = CommonPhotoUploadPojo(-1, addButtonName, "")

    private fun appendAddButton() {
        photos.add(addButtonItem)
    }

    private fun removeAddButton() {
        photos.remove(addButtonItem)
    }

    override fun getItemCount(): Int = photos.size

    override fun getItemViewType(position: Int): Int =
        if (photos[position].name == addButtonName) addViewType else photoViewType

    /**
     * Appends rather than replaces. For example, [a, b, add] plus [c] drops the sentinel and gives
     * [a, b, c, add], while an empty list plus [] gives just [add].
     */
    fun setPhotos(newPhotos: List<CommonPhotoUploadPojo>) {
        if (photos.isEmpty()) {
            photos.addAll(newPhotos)
            appendAddButton()
            notifyDataSetChanged()
        } else {
            removeAddButton()
            photos.addAll(newPhotos)
            appendAddButton()
            notifyDataSetChanged()
        }
    }

    /**
     * This also drops the add tile, so nothing shows until setPhotos runs again.
     */
    fun clearPhotos() {
        photos.clear()
        notifyDataSetChanged()
    }

    fun getAddButtonName() = addButtonName

    /**
     * Rebinds every row so that each delete button picks up the new visibility.
     */
    fun setEditMode(boolean: Boolean) {
        editMode = boolean
        notifyDataSetChanged()
    }

    abstract fun onAddPhotoClick()

    abstract fun onPhotoRemove(commonPhotoUploadPojo: CommonPhotoUploadPojo)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is AddPhotoViewHolder -> {
                holder.addButton.setOnClickListener {
                    onAddPhotoClick()
                }
            }
            is PhotoViewHolder -> {
                // Loads the photo path into the image view with a circular crop.
                Picasso.with(holder.imgPhoto.context).load(photos[position].path)
                    .transform(CircleCropTransformation(156))
                    .into(holder.imgPhoto)
                holder.btnDelete.setOnClickListener {
                    // The listener keeps the position it was bound with, so the click re-checks
                    // that the position is in range and not the add tile before removing.
                    if (position < photos.size)
                        if (photos[position].name != getAddButtonName()) {
                            // The callback runs before removal, so it still sees the item.
                            onPhotoRemove(photos[position])
                            photos.removeAt(position)
                            notifyItemRemoved(position)
                            // Rebinding the following rows makes their listeners capture their
                            // shifted positions.
                            notifyItemRangeChanged(position, photos.size)
                        }
                }
                holder.btnDelete.visibility = when (editMode) {
                    true -> View.VISIBLE
                    false -> View.GONE
                }
            }
        }
    }

    /**
     * Photo rows get the circle-photo layout, and every other type gets the add-button layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == photoViewType) {
            val v = LayoutInflater.from(parent.context)
                .inflate(R.layout.layout_item_photo_circle, parent, false)
            return PhotoViewHolder(v)
        } else {
            val v = LayoutInflater.from(parent.context)
                .inflate(R.layout.layout_item_add_photo_button, parent, false)
            return AddPhotoViewHolder(v)
        }
    }

    /**
     * Looks up the delete button and image once for each created holder.
     */
    class PhotoViewHolder(item: View) : RecyclerView.ViewHolder(item) {
        lateinit var imgPhoto: ImageView
        lateinit var btnDelete: ImageButton

        init {
            btnDelete = itemView.findViewById(R.id.btnDelete)
            imgPhoto = itemView.findViewById(R.id.imgPhoto)
        }
    }

    /**
     * Holds the add-photo tile's button, whose click is routed to onAddPhotoClick.
     */
    class AddPhotoViewHolder(item: View) : RecyclerView.ViewHolder(item) {
        lateinit var addButton: ImageButton

        init {
            addButton = itemView.findViewById(R.id.btnAddPhoto)
        }
    }
}
