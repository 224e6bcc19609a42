/*
 * Supplies one adapter delegate that shows both value rows and parent rows of a
 * ContactFilterSubValueModel list as CheckBoxes. The CheckBox and its listener are made once per
 * holder. Binding then copies the label, checked state and enabled state from the item. Changes go
 * out only through onValueChanged, which gets the holder's adapter position, the new checked state
 * and the box's current text, not the model.
 */
package delegates

import android.view.ViewGroup
import android.widget.CheckBox
import androidx.recyclerview.widget.RecyclerView
import app.rensato.delegates.ValueChangeListener
import com.hannesdorfmann.adapterdelegates4.AbsListItemAdapterDelegate
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import com.zalvara.android.ui.match_pool_screens_soa.data.db.entity.ContactFilterSubValueModel

/**
 * The multi-select rows of the selections list (content type "SELECTIONOPTION" or
 * "PARENTOPTION"): a check box per value; a tap by the user reports the row's position, its new
 * state and its label to the listener.
 */
object TrackableView {

    fun createTrackableDelegate(listener: ValueChangeListener): AdapterDelegate<List<ContactFilterSubValueModel>> =
        object : AbsListItemAdapterDelegate<ContactFilterSubValueModel, ContactFilterSubValueModel, RecyclerView.ViewHolder>() {

            // PARENTOPTION rows get the same check box as value rows, so a parent can also be
            // ticked and reported.
            override fun isForViewType(
                item: ContactFilterSubValueModel,
                items: MutableList<ContactFilterSubValueModel>,
                position: Int
            ): Boolean = item.contentType == "SELECTIONOPTION" || item.contentType == "PARENTOPTION"

            override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
                val checkBox = CheckBox(parent.context).apply {
                    layoutParams = RecyclerView.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                    val pad = (12 * parent.resources.displayMetrics.density).toInt()
                    setPadding(pad, pad, pad, pad)
                }
                // The holder is made before the listener so the listener can read its
                // adapterPosition when the change happens. That position is
                // RecyclerView.NO_POSITION (-1) while the row is being removed or a layout is
                // pending.
                val holder = object : RecyclerView.ViewHolder(checkBox) {}
                // Only taps reach the listener; setting isChecked while binding does not.
                checkBox.setOnCheckedChangeListener { button, checked ->
                    if (button.isPressed) {
                        listener.onValueChanged(holder.adapterPosition, checked, button.text.toString())
                    }
                }
                return holder
            }

            override fun onBindViewHolder(
                item: ContactFilterSubValueModel,
                holder: RecyclerView.ViewHolder,
                payloads: MutableList<Any>
            ) {
                (holder.itemView as CheckBox).apply {
                    // The listener reports button.text, not the item, so the label set here is the
                    // value the listener receives.
                    text = item.display_value
                    isChecked = item.selected
                    // A disabled box shows its state but ignores taps, so rows with selectable
                    // false never report.
                    isEnabled = item.selectable
                }
            }
        }
}
