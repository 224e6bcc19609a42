/*
 * Shows each ProfileId list item as a profile card in a RecyclerView through an adapter delegate.
 * A bind only posts the item's id into the holder's MutableLiveData. A switchMap turns that id
 * into the repository's cached-profile stream, and onChanged fills the card, border, zoom hint and
 * just-joined flag from each profile it receives. The holder observes that stream only between
 * attach and detach, and clears its photo on detach. Image clicks, whether direct or through the
 * zoom tap listener, go to profileClickListener with the last id the repository delivered.
 */
package app.matches.profilecard

import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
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
import com.zalvara.android.model.relationship.MembershipTagEnum
import com.zalvara.android.ui.matches.revamp.data.ProfileId
import com.zalvara.android.ui.profile.detail.data.BorderType
import com.zalvara.android.ui.profile.detail.data.Profile
import com.zalvara.android.ui.profile.detail.data.ProfileTypeConstants
import com.zalvara.android.utils.ZalvaraUtils
import com.zalvara.android.utils.recyclerview.IViewHolder
import com.zalvara.android.utils.tracking.FirebaseTracking
import com.telishaadi.android.R
import items.ListItem
import databinding.ProfileCardBinding
import javax.inject.Inject
import zoom.ZoomAnimator
import zoom.ZoomAnimatorListener

class ProfileCardDelegate constructor(
    val activity: AppCompatActivity,
    val parentActionListener: ActionStateListener<ProfileCardState>,
    val relationshipListener: ActionStateListener<Resource<ActionResponse>>,
    val profileClickListener: ProfileClickListener,
    val profileTypeConstants: ProfileTypeConstants,
    val eventJourney: EventJourney
) : AdapterDelegate<List<ListItem>>() {

    /**
     * Resolves a border resource against the activity and casts it to GradientDrawable, so every
     * resource passed here has to be of that type.
     */
    private fun loadBorderDrawable(border: Int): Drawable {
        return ContextCompat.getDrawable(activity, border) as GradientDrawable
    }

    // A VIP membership takes precedence over the profile's border type
    fun getBorderDrawable(type: BorderType?, membershipTag: String): Drawable? {
        // Upper-casing lets a tag such as "vip" match the VIP constant. A tag that matches no
        // constant makes valueOf throw; the catch turns that into null, and the border type
        // decides instead. Example: "vip" with BOLD gives the VIP border, an unknown tag with BOLD
        // gives the bold border, and an unknown tag with a null type gives null, so the card has
        // no border background.
        return when {
            try {
                MembershipTagEnum.valueOf(membershipTag.uppercase())
            } catch (e: Exception) {
                null
            } == MembershipTagEnum.VIP -> loadBorderDrawable(R.drawable.rl_viplisting)
            else -> when (type) {
                BorderType.BOLD -> loadBorderDrawable(R.drawable.rl_boldlisting)
                BorderType.SPOTLIGHT -> loadBorderDrawable(R.drawable.rl_spotlight)
                else -> null
            }
        }
    }


    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        return ProfileViewHolder(
            ProfileCardBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
    }

    /**
     * Only holders implementing IViewHolder are told they are attached; they start observing their
     * profile before the framework's own handling runs.
     */
    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        if (holder is IViewHolder<*>) {
            holder.onViewAttached()
        }
        super.onViewAttachedToWindow(holder)
    }

    /**
     * Mirrors attach: the holder stops observing and drops its photo before the framework handles
     * the detach.
     */
    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        if (holder is IViewHolder<*>) {
            holder.onViewDetached()
        }
        super.onViewDetachedFromWindow(holder)
    }

    /**
     * Claims every position holding a ProfileId, which is what makes the cast in onBindViewHolder
     * hold.
     */
    override fun isForViewType(items: List<ListItem>, position: Int): Boolean {
        return items[position] is ProfileId
    }

    /**
     * Payloads are ignored, so partial and full binds both just hand over the id, and the profile
     * arrives later.
     */
    override fun onBindViewHolder(
        items: List<ListItem>,
        position: Int,
        viewHolder: RecyclerView.ViewHolder,
        payloads: MutableList<Any>
    ) {
        (viewHolder as ProfileViewHolder).setData(items[position] as ProfileId)
    }

    inner class ProfileViewHolder constructor(val binding: ProfileCardBinding) :
        RecyclerView.ViewHolder(binding.root),
        IViewHolder<ProfileId>,
        View.OnClickListener,
        Observer<Profile> {

        /**
         * Id of the profile last delivered by the repository, not the one last bound. It stays
         * null until the first onChanged, so clicks before that do nothing.
         */
        private var profileId: String? = null

        @Inject
        lateinit var repo: ProfileViewModelContract
        private val profileIdLiveData = MutableLiveData<String>()
        /**
         * Lazy, so the switchMap is built on first attach, after init has injected repo. Each new
         * id switches the source to that id's cached profile and drops the previous one, so a
         * reused holder stops getting the old profile.
         */
        private val profileDataSource: LiveData<Profile> by lazy {
            Transformations.switchMap(profileIdLiveData) {
                repo.observeCachedProfile(it)
            }
        }

        /**
         * Injection runs first; the listeners and image height set afterwards stay the same for
         * every profile this holder shows.
         */
        init {
            Injector.injector.injectProfileViewHolder(this)
            binding.cardContainer.clipToOutline = false
            binding.profileCard.profileCardActionListener = parentActionListener
            binding.profileCard.bind(activity, eventJourney = eventJourney, profileTypeConstants = profileTypeConstants)
            binding.profileCard.setImageHeight(ZalvaraUtils.getCardViewImgHeight(activity))
            binding.profileCard.relationshipActionListener = relationshipListener
            binding.profileCard.binding.profileImage.setOnClickListener(this)
        }

        /**
         * Registers the image with ZoomAnimator when the profile asks for its photo count to be
         * shown, and unregisters it otherwise. Exceptions from unregister are swallowed so the
         * rest of the update still runs.
         */
        private fun animateZoomHint(isShow: Boolean) {
            if (isShow) {
                ZoomAnimator.Builder(activity)
                    .target(binding.profileCard.binding.profileImage)
                    .enableImmersiveMode(false)
                    .animateZooming(true)
                    .interpolator(LinearInterpolator())
                    .tapListener {
                        // A tap on the zoom-enabled image opens the profile through the same path
                        // as a plain click.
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

        override fun onChanged(profile: Profile?) {
            profile?.let {
                profileId = it.id
                binding.profileCard.setProfile(it)
                // Set again after setProfile so that image clicks keep reaching this holder's
                // onClick.
                binding.profileCard.binding.profileImage.setOnClickListener(this)
                binding.cardBorder.background = getBorderDrawable(it.other.borderType, it.account.membershipTag)
                animateZoomHint(it.photoDetails.shouldShowPhotoCount)
                binding.setJustJoined(it.relationshipActions.just_joined)
            }
        }

        /**
         * postValue hands the id over on the main thread later, so onChanged runs after this
         * returns. If several ids are posted before delivery, only the last one is kept.
         */
        override fun setData(data: ProfileId) {
            profileIdLiveData.postValue(data.id)
        }

        override fun onClick(view: View?) {
            profileId?.let {
                profileClickListener.openProfile(binding.profileCard, it, adapterPosition, profileTypeConstants)
            }
        }

        /**
         * observeForever has no lifecycle owner, so only the removeObserver in onViewDetached ends
         * the subscription.
         */
        override fun onViewAttached() {
            profileDataSource.observeForever(this)
        }

        override fun onViewDetached() {
            profileDataSource.removeObserver(this)
            binding.profileCard.clearPhoto()
        }

    }
}
