package app.injection

import android.content.Context
import android.content.ContextWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import app.chat.dialog.EventJourney
import app.chat.listener.ActionStateListener
import app.chat.listener.ProfileCardState
import app.matches.profilecard.ProfileClickListener
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import com.zalvara.android.data.retrofitwrapper.Resource
import com.zalvara.android.model.relationship.ActionResponse
import com.zalvara.android.ui.matches.revamp.data.ProfileId
import com.zalvara.android.ui.profile.card.v2.ProfileCardView2
import com.zalvara.android.ui.profile.detail.data.ProfileTypeConstants
import com.zalvara.android.utils.recyclerview.IViewHolder
import databinding.ProfileCardBinding
import items.ListItem
import app.matches.profilecard.ProfileCardDelegate as ListProfileCardDelegate

/**
 * Profile cards of a horizontal matches carousel. The cards are the list's profile cards
 * ([ListProfileCardDelegate] holders), built with the activity hosting the carousel; every bound
 * position is reported to [scrollListener], so the owner can page in more profiles as the user
 * moves along the carousel.
 */
class ProfileCardDelegate(
    private val parentActionListener: ActionStateListener<ProfileCardState>,
    private val relationshipListener: ActionStateListener<Resource<ActionResponse>>,
    private val profileClickListener: ProfileClickListener,
    private val profileType: ProfileTypeConstants,
    private val eventJourney: EventJourney,
    private val scrollListener: ScrollListener
) : AdapterDelegate<List<ListItem>>() {

    private var cards: ListProfileCardDelegate? = null

    /** The card delegate for the carousel's activity, made on the first card. */
    private fun cardsFor(context: Context): ListProfileCardDelegate =
        cards ?: ListProfileCardDelegate(
            findActivity(context),
            parentActionListener,
            relationshipListener,
            profileClickListener,
            profileType,
            eventJourney
        ).also { cards = it }

    private fun findActivity(context: Context): AppCompatActivity {
        var current: Context = context
        while (current !is AppCompatActivity) {
            current = (current as? ContextWrapper)?.baseContext
                ?: throw IllegalStateException("Profile cards need an AppCompatActivity context")
        }
        return current
    }

    override fun isForViewType(items: List<ListItem>, position: Int): Boolean =
        items[position] is ProfileId

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder =
        cardsFor(parent.context).ProfileViewHolder(
            ProfileCardBinding.inflate(LayoutInflater.from(parent.context), parent, false).also { listenWhileShown(it.profileCard) }
        )

    /** The card hears of its profile while it is in a window: on its carousel, until its screen closes. */
    private fun listenWhileShown(card: ProfileCardView2) = card.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
        override fun onViewAttachedToWindow(view: View) = card.registerObservers()
        override fun onViewDetachedFromWindow(view: View) = card.unregisterObservers()
    })

    override fun onBindViewHolder(
        items: List<ListItem>,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: MutableList<Any>
    ) {
        (holder as ListProfileCardDelegate.ProfileViewHolder).setData(items[position] as ProfileId)
        scrollListener.onPositionSelected(position)
    }

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        (holder as? IViewHolder<*>)?.onViewAttached()
        super.onViewAttachedToWindow(holder)
    }

    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        (holder as? IViewHolder<*>)?.onViewDetached()
        super.onViewDetachedFromWindow(holder)
    }
}
