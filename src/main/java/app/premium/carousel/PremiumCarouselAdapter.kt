/*
 * Adapter delegate that renders ProfileCardItem rows as premium carousel cards. Each created
 * holder is injected and wires a click on its card to ProfileClickListener.openProfile, passing
 * the bound profile id and position. Binding passes only the item's id to the card, and detaching
 * from the window clears the card image.
 */
package app.premium.carousel

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.chat.dialog.EventJourney
import app.chat.di.Injector
import items.ListItem
import app.matches.profilecard.ProfileClickListener
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import com.zalvara.android.ui.matches.premium.card.PremiumCarouselCardView
import com.zalvara.android.ui.matches.revamp.ProfileCardItem
import com.zalvara.android.ui.profile.detail.data.ProfileTypeConstants
import com.zalvara.android.utils.recyclerview.IViewHolder
import com.telishaadi.android.databinding.ItemPremiumCarouselBinding

class PremiumCarouselAdapter(
    activity: Activity,
    val profileClickListener: ProfileClickListener,
    val profileTypeConstants: ProfileTypeConstants,
    val eventJourney: EventJourney
) : AdapterDelegate<List<ListItem>>() {

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val itemPremiumCarouselBinding = ItemPremiumCarouselBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return CarouselViewHolder(itemPremiumCarouselBinding)
    }

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        // Forwarding through IViewHolder lets CarouselViewHolder react to the window attach and
        // detach events this delegate receives.
        if (holder is IViewHolder<*>) {
            holder.onViewAttached()
        }
        return super.onViewAttachedToWindow(holder)
    }

    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        if (holder is IViewHolder<*>) {
            holder.onViewDetached()
        }
        return super.onViewDetachedFromWindow(holder)
    }

    inner class CarouselViewHolder(private val binding: ItemPremiumCarouselBinding) : RecyclerView.ViewHolder(binding.root), IViewHolder<String>, View.OnClickListener {

        /**
         * Set by setData; a click before the first bind throws
         * UninitializedPropertyAccessException.
         */
        private lateinit var profileId: String

        init {
            // Runs once per created holder, not once per bind, since holders are reused across
            // positions.
            Injector.injector.inject(this)
            binding.profileCard.attachEventJourney(null, eventJourney)

            // The listener sits on the card's root view, so a tap anywhere on the card opens the
            // profile.
            binding.profileCard.binding.root.setOnClickListener(this)
        }

        override fun setData(profileId: String) {
            this.profileId = profileId
            binding.profileCard.setProfile(profileId)
        }

        override fun onViewDetached() {
            binding.profileCard.clearImage()
        }

        override fun onViewAttached() {

        }

        override fun onClick(v: View?) {
            val profileCard: PremiumCarouselCardView = binding.profileCard
            // adapterPosition is RecyclerView.NO_POSITION if the holder is no longer bound to a
            // position when the click arrives.
            profileClickListener.openProfile(profileCard, profileId, adapterPosition, profileTypeConstants, eventJourney)
        }
    }

    override fun isForViewType(items: List<ListItem>, position: Int): Boolean {
        // Claims only ProfileCardItem rows, which lets onBindViewHolder cast without checking.
        return items[position] is ProfileCardItem
    }

    override fun onBindViewHolder(items: List<ListItem>, position: Int, holder: RecyclerView.ViewHolder, payloads: MutableList<Any>) {
        (holder as CarouselViewHolder).setData((items[position] as ProfileCardItem).profileCardData.id)
    }

}
