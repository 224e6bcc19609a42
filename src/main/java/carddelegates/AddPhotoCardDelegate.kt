package carddelegates

import android.content.Intent
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import items.ListItem

/**
 * Shows a card asking a member without a photo to add one; a tap opens the photo picker.
 * Each design says which items are its cards and what they read.
 */
abstract class AddPhotoCardDelegate : AdapterDelegate<List<ListItem>>() {

    /** The title and message of [item] when it is this delegate's card, else null. */
    protected abstract fun texts(item: ListItem): Pair<String, String>?

    override fun isForViewType(items: List<ListItem>, position: Int): Boolean =
        texts(items[position]) != null

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val context = parent.context
        val padding = (16 * context.resources.displayMetrics.density).toInt()
        val title = TextView(context).apply { textSize = 16f }
        val message = TextView(context)
        val card = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            setPadding(padding, padding, padding, padding)
            addView(title)
            addView(message)
        }
        return CardViewHolder(card, title, message)
    }

    override fun onBindViewHolder(
        items: List<ListItem>,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: MutableList<Any>
    ) {
        val (title, message) = texts(items[position]) ?: return
        val card = holder as CardViewHolder
        card.title.text = title
        card.message.text = message
        card.itemView.setOnClickListener { view ->
            val pick = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
            if (pick.resolveActivity(view.context.packageManager) != null) view.context.startActivity(pick)
        }
    }

    private class CardViewHolder(view: View, val title: TextView, val message: TextView) : RecyclerView.ViewHolder(view)
}
