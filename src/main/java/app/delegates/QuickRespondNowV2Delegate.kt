/*
 * Claims NoopInboxCase items with the v2 quick-respond layout and forwards taps on
 * btn_quick_response to the caller's clickListener. The callback takes no arguments, so the tap
 * carries no item data.
 */
package app.delegates

import android.view.LayoutInflater
import android.widget.Button
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import com.telishaadi.android.R
import items.ListItem
import delegatedsl.LayoutContainerListDelegate

fun quickRespondNowV2Delegate(clickListener: () -> Unit): AdapterDelegate<List<ListItem>> = LayoutContainerListDelegate<NoopInboxCase, ListItem>(
    R.layout.layout_quick_respond_now_delegate_v2,
    { item, _, _ -> item is NoopInboxCase },
    {
        val container = this
        container.onBind {
            // The lookup goes through the container rather than itemView, and each bind sets a
            // listener that replaces the button's earlier one.
            container.findViewById<Button>(R.id.btn_quick_response).apply {
                this.setOnClickListener {
                    clickListener.invoke()
                }
            }
        }
    },
    // inflates the item layout into the parent without attaching it
    { parent, layoutRes -> LayoutInflater.from(parent.context).inflate(layoutRes, parent, false) }
)
