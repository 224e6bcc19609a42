/*
 * Shows one MoreMatchesViewHolder per entry of a list of profile types, inflating every row from
 * ItemMoreMatchesBinding. The adapter keeps no state beyond its constructor arguments. Every
 * holder gets the same listeners, event journey and tab, and binding hands a holder only its
 * profile type. Attach and detach events go straight to the holder before the RecyclerView base
 * handling runs.
 */
package app.inject.itsamatch

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.chat.dialog.EventJourney
import app.chat.listener.ActionStateListener
import app.chat.listener.ProfileCardState
import app.injection.MoreMatchesViewHolder
import app.matches.profilecard.ProfileClickListener
import com.zalvara.android.data.retrofitwrapper.Resource
import com.zalvara.android.model.relationship.ActionResponse
import com.zalvara.android.tracking.metadata.TAB
import com.zalvara.android.ui.profile.detail.data.ProfileTypeConstants
import databinding.ItemMoreMatchesBinding

class MatchesAdapter constructor(
    private val profileListTypes: List<ProfileTypeConstants>,
    private val parentActionListener: ActionStateListener<ProfileCardState>,
    private val parentCardStateListener: ActionStateListener<MatchesUiState>,
    private val relationshipListener: ActionStateListener<Resource<ActionResponse>>,
    private val profileClickListener: ProfileClickListener,
    private val eventJourney: EventJourney,
    private val tab: TAB
) :
    RecyclerView.Adapter<MoreMatchesViewHolder>() {

    override fun onViewAttachedToWindow(holder: MoreMatchesViewHolder) {
        holder.onViewAttached()
        super.onViewAttachedToWindow(holder)
    }

    override fun onBindViewHolder(holder: MoreMatchesViewHolder, position: Int) {
        // RecyclerView passes a position between 0 and getItemCount() minus one, and
        // getItemCount() is this list's size, so the index stays in range.
        val profileType = profileListTypes[position]
        holder.setData(profileType)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MoreMatchesViewHolder {
        val view: ItemMoreMatchesBinding = ItemMoreMatchesBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        // viewType is ignored because every row uses the same layout and the same holder class.
        return MoreMatchesViewHolder(view, parentCardStateListener, parentActionListener, relationshipListener, profileClickListener, eventJourney, tab)

    }

    override fun getItemCount(): Int {
        return profileListTypes.size
    }

    override fun onViewDetachedFromWindow(holder: MoreMatchesViewHolder) {
        holder.onViewDetached()
        super.onViewDetachedFromWindow(holder)
    }
}
