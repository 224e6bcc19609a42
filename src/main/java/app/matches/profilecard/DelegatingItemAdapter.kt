/*
 * Shows a fixed list of items by sending each position to one of three card delegates: profile,
 * banner or info. The delegates are added only in onAttachedToRecyclerView, so the manager has
 * none until the adapter is attached. View types, view holder creation and binding all depend on
 * that step. The items list is set once, when the adapter is constructed.
 */
package app.matches.profilecard

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import carddelegates.BannerCardDelegate
import carddelegates.InfoCardDelegate
import app.matches.profilecard.ProfileCardDelegate
import com.hannesdorfmann.adapterdelegates4.AdapterDelegatesManager
import displayable.DisplayableItem
import items.ListItem

class DelegatingItemAdapter(
    items: List<DisplayableItem>,
    private val profileCardDelegate: ProfileCardDelegate
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var items = items

    private val delegatesManager by lazy { AdapterDelegatesManager<List<ListItem>>() }

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int =
        delegatesManager.getItemViewType(items, position)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        delegatesManager.onCreateViewHolder(parent, viewType)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        delegatesManager.onBindViewHolder(items, position, holder)
    }

    /**
     * Payloads are passed on to the delegates unchanged, so a delegate can do a partial rebind for
     * a notifyItemChanged call that carries a payload.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        delegatesManager.onBindViewHolder(items, position, holder, payloads)
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        delegatesManager.apply {
            // The order of registration is the order in which the manager asks delegates whether
            // they handle a position, so the profile delegate is asked first.
            addDelegate(profileCardDelegate)
            addDelegate(BannerCardDelegate())
            addDelegate(InfoCardDelegate())
        }
    }
}
