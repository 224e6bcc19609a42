/*
 * Shows ProfileId list items as version-two profile cards. A bind posts the item's id into a
 * MutableLiveData, and a switchMap turns it into the repository's cached-profile stream. onChanged
 * pushes each profile into the card and into binding variables for just-joined, border type and
 * membership tag. Attach and detach start and stop both that stream and the card's own observers.
 * Recycling clears the photo and removes the zoom registration. The click listener, adapter
 * position and profile type are handed to the card again on every bind, because one holder serves
 * many positions.
 */
package app.matches.profilecard

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.Transformations
import androidx.recyclerview.widget.RecyclerView
import app.chat.block.ProfileViewModelContract
import app.chat.dialog.EventJourney
import app.chat.di.Injector
import app.chat.listener.ActionStateListener
import app.chat.listener.ProfileCardState
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import com.zalvara.android.data.retrofitwrapper.Resource
import com.zalvara.android.model.relationship.ActionResponse
import com.zalvara.android.ui.matches.revamp.data.ProfileId
import com.zalvara.android.ui.profile.detail.data.Profile
import com.zalvara.android.ui.profile.detail.data.ProfileTypeConstants
import com.zalvara.android.ui.profile.detail.data.isRvGated
import com.zalvara.android.utils.ZalvaraUtils
import com.zalvara.android.utils.recyclerview.IViewHolder
import com.zalvara.android.utils.tracking.FirebaseTracking
import items.ListItem
import databinding.ProfileCardV2Binding
import javax.inject.Inject
import zoom.ZoomAnimator
import zoom.ZoomAnimatorListener

class ProfileCardV2Delegate constructor(
    val activity: AppCompatActivity,
    val parentActionListener: ActionStateListener<ProfileCardState>,
    val relationshipListener: ActionStateListener<Resource<ActionResponse>>,
    val profileClickListener: ProfileClickListener,
    val profileTypeConstants: ProfileTypeConstants,
    val eventJourney: EventJourney
) : AdapterDelegate<List<ListItem>>() {

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        return ProfileV2ViewHolder(
            ProfileCardV2Binding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
    }

    /**
     * Here the framework handles the attach first; detach below runs the holder's teardown before
     * the framework.
     */
    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        super.onViewAttachedToWindow(holder)
        if (holder is IViewHolder<*>) {
            holder.onViewAttached()
        }
    }

    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        if (holder is IViewHolder<*>) {
            holder.onViewDetached()
        }
        super.onViewDetachedFromWindow(holder)
    }

    /**
     * Only this delegate's holders reach here, so the cast holds. The photo is cleared on recycle
     * rather than on detach, so a card that scrolls out and back without a rebind keeps its image.
     */
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        (holder as ProfileV2ViewHolder).releaseCard()
        super.onViewRecycled(holder)
    }

    override fun isForViewType(items: List<ListItem>, position: Int): Boolean {
        return items[position] is ProfileId
    }

    override fun onBindViewHolder(
        items: List<ListItem>,
        position: Int,
        viewHolder: RecyclerView.ViewHolder,
        payloads: MutableList<Any>
    ) {
        (viewHolder as ProfileV2ViewHolder).setData(items[position] as ProfileId)
    }

    inner class ProfileV2ViewHolder constructor(val binding: ProfileCardV2Binding) :
        RecyclerView.ViewHolder(binding.root),
        IViewHolder<ProfileId>,
        Observer<Profile>,
        View.OnClickListener {

        /**
         * Last id delivered by the repository. It is null until the first onChanged, which makes
         * earlier clicks no-ops.
         */
        private var profileId: String? = null

        @Inject
        lateinit var repo: ProfileViewModelContract
        private val profileIdLiveData = MutableLiveData<String>()
        /**
         * Lazy, so the switchMap is first built on attach, after init has injected repo. A new id
         * replaces the previous profile source.
         */
        private val profileDataSource: LiveData<Profile> by lazy {
            Transformations.switchMap(profileIdLiveData) {
                repo.observeCachedProfile(it)
            }
        }

        /**
         * These run before init and before any profile is applied, so they hold the freshly
         * inflated binding's values, which onChanged later restores for RV-gated profiles.
         */
        private val initialJustJoined = binding.getJustJoined()
        private val initialBorderType = binding.getBorderType()
        private val initialMembershipTag = binding.getMembershipTag()

        /**
         * Injection comes first so that repo is set before the lazy source is read on attach.
         */
        init {
            Injector.injector.injectProfileV2ViewHolder(this)
            binding.profileCard.profileCardActionListener = parentActionListener
            binding.profileCard.bind(activity, eventJourney, profileTypeConstants)
            binding.profileCard.setImageHeight(ZalvaraUtils.cardImageHeight)
            binding.profileCard.relationshipActionListener = relationshipListener
            binding.profileCard.binding.profileImage.setOnClickListener(this)
        }

        /**
         * Registers the image with ZoomAnimator when the photo count should be shown, and
         * unregisters it otherwise. Exceptions from unregister are ignored.
         */
        private fun animateZoomHint(isShow: Boolean) {
            if (isShow) {
                ZoomAnimator.Builder(activity)
                    .target(binding.profileCard.binding.profileImage)
                    .enableImmersiveMode(false)
                    .animateZooming(true)
                    .interpolator(LinearInterpolator())
                    .tapListener {
                        // A tap on the zoom-enabled image follows the same path as a plain click
                        // and opens the profile.
                        onClick(binding.profileCard.binding.profileImage)
                    }
                    .zoomListener(object : ZoomAnimatorListener {

                        override fun onZoomStarted(view: View?) {
                            FirebaseTracking.trackEvent("profile_zoom_in_out");
                        }

                        override fun onZoomEnded(view: View?) {
                            // no op
                        }
                    })
                    .register()
            } else {
                try {
                    ZoomAnimator.unregister(binding.profileCard.binding.profileImage)
                } catch (e: Exception) {

                }
            }
        }

        /**
         * Null profiles are skipped. Example: a non-gated profile whose shouldShowPhotoCount is
         * true gets its own just-joined flag, border and tag, and a zoom registration. If the
         * holder then receives a gated profile, those three binding values go back to what was
         * captured at construction.
         */
        override fun onChanged(profile: Profile?) {
            profile?.let {
                profileId = it.id
                binding.profileCard.setProfile(it)
                // For RV-gated profiles the just-joined flag, border and membership tag are set back
                // to the binding's initial values, and the zoom hint is not updated.
                if(!it.profileFlags.isRvGated()){
                    binding.setJustJoined(it.relationshipActions.just_joined)
                    binding.setBorderType(it.other.borderType)
                    binding.setMembershipTag(it.account.membershipTag)
                    animateZoomHint(it.photoDetails.shouldShowPhotoCount)
                } else {
                    binding.setJustJoined(initialJustJoined)
                    binding.setBorderType(initialBorderType)
                    binding.setMembershipTag(initialMembershipTag)
                }

            }
        }

        /**
         * Called from onViewRecycled. An exception from unregister is caught, so a view without a
         * zoom registration does not stop the release.
         */
        fun releaseCard() {
            binding.profileCard.clearPhoto()
            try {
                ZoomAnimator.unregister(binding.profileCard.binding.profileImage)
            } catch (e: Exception) { }
        }

        /**
         * The card's listener, position and type constants are refreshed before the id is posted,
         * so they are current when onChanged fills the card.
         */
        override fun setData(data: ProfileId) {
            binding.profileCard.profileClickListener = profileClickListener
            binding.profileCard.viewAdapterPosition = adapterPosition
            binding.profileCard.profileTypeConstants = profileTypeConstants
            profileIdLiveData.postValue(data.id)
        }


        override fun onClick(view: View?) {
            profileId?.let {
                profileClickListener.openProfile(binding.profileCard, it, adapterPosition, profileTypeConstants)
            }
        }

        /**
         * The card's observers and the profile stream start together here and stop together in
         * onViewDetached. observeForever relies on that explicit removal.
         */
        override fun onViewAttached() {
            binding.profileCard.registerObservers()
            profileDataSource.observeForever(this)
        }

        /**
         * The photo is kept on detach; releaseCard clears it when the holder is recycled.
         */
        override fun onViewDetached() {
            binding.profileCard.unregisterObservers()
            profileDataSource.removeObserver(this)
        }

    }
}
