/*
 * Builds the adapter delegate for NoopInboxCase items. It inflates the quick-respond layout and
 * forwards taps on its btn_quick_response button to the caller's clickListener, which gets no item
 * or position.
 */
package app.delegates

import android.view.LayoutInflater
import android.widget.Button
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import com.telishaadi.android.R
import items.ListItem
import delegatedsl.LayoutContainerListDelegate

fun quickRespondNowDelegate(clickListener: () -> Unit): AdapterDelegate<List<ListItem>> = LayoutContainerListDelegate<NoopInboxCase, ListItem>(
    R.layout.layout_quick_respond_now_delegate,
    { item, _, _ -> item is NoopInboxCase },
    {
        val container = this
        container.onBind {
            // On each bind the button is found inside itemView and given a new listener, which
            // replaces any listener set by an earlier bind.
            container.itemView.findViewById<Button>(R.id.btn_quick_response).apply {
                this.setOnClickListener {
                    clickListener.invoke()
                }
            }
        }
    },
    // inflates the item layout into the parent without attaching it
    { parent, layoutRes -> LayoutInflater.from(parent.context).inflate(layoutRes, parent, false) }
)
