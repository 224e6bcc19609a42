/*
 * Shows the image URLs passed in the intent as a swipeable full-screen pager, with an image
 * counter and relationship action controls for the profile the images belong to. onCreate injects
 * dependencies, inflates the layout, copies the intent extras into a DataFromIntent, subscribes to
 * the counter, then builds the pager and the relationship card manager in that order. Each page
 * selection goes to ImageCounterViewModel.updateCounter, and the counter LiveData it exposes
 * rewrites the counter text. Injection has to come first because the lazy viewModel needs
 * viewModelFactory. Action states raised by the relationship card come back through
 * onActionStateReceived.
 */
package com.zalvara.android.ui.profile.photo_album

import android.os.Bundle
import android.os.Parcelable
import android.view.MenuItem
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import app.chat.listener.ActionStateListener
import app.chat.listener.ProfileCardState
import app.chat.listener.ShowChatEvent
import com.zalvara.android.data.network.models.MiniProfileData
import com.zalvara.android.data.preference.AppPreferenceHelper
import com.zalvara.android.data.preference.getGender
import com.zalvara.android.model.relationship.MetaKey
import com.zalvara.android.tracking.metadata.SCREEN
import com.zalvara.android.ui.custom.ZoomImageViewPager
import com.zalvara.android.ui.matches.revamp.BaseActivity
import com.zalvara.android.ui.photo.common.ImageDetailFragmentKt
import com.zalvara.android.ui.relationship.views.ProfileCardViewManager
import com.zalvara.android.utils.ZalvaraUtils
import app.inject.lordetor.LordeTorLauncher
import app.inject.lordetor.handleActionResponse
import databinding.ActivityAlbumBinding
import app.chat.di.Injector
import app.relationship.ui.ImageCounterViewModel
import javax.inject.Inject
import app.chat.dialog.EventJourney
import navigation.Navigator
import app.relationship.state.RelationshipPresenter
import foc.FocUseCase

/**
 * Exposes the zoom pager through getPager for the PagerProvider contract and receives
 * ProfileCardState events as an ActionStateListener.
 */
class AlbumActivity : BaseActivity(), ImageDetailFragmentKt.PagerProvider,
    ActionStateListener<ProfileCardState> {

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory


    private lateinit var mBinding: ActivityAlbumBinding
    /**
     * Built on first access, which is in observeCounter after injection. Touching it before inject
     * would throw, because viewModelFactory is still uninitialized.
     */
    val viewModel: ImageCounterViewModel by lazy {
        ViewModelProvider(
            this,
            viewModelFactory
        ).get(ImageCounterViewModel::class.java)
    }

    @Inject
    lateinit var lordeTorLauncher: LordeTorLauncher

    @Inject
    lateinit var preferenceHelper: AppPreferenceHelper


    /**
     * Filled by readIntentExtras. setupViewPager and setupRelationshipActions both read it, so it
     * must be set before either runs.
     */
    private lateinit var mData: DataFromIntent

    @Inject
    lateinit var relationshipViewModel: RelationshipPresenter

    @Inject
    lateinit var focUsecase: FocUseCase

    override fun getScreenID(): SCREEN {
        return SCREEN.PROFILE_PHOTO
    }

    /**
     * After the default back handling, swaps in the scale-out/fade-out exit animation. The 0 means
     * the activity underneath gets no enter animation.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        finish()
        overridePendingTransition(
            0,
            com.telishaadi.android.R.anim.animate_scale_out_fade_out
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Injector.getInjector().inject(this)
        mBinding =
            DataBindingUtil.setContentView(this, com.telishaadi.android.R.layout.activity_album)
        mBinding.closeButton.setOnClickListener { finish() }
        // Extras are read before anything that uses mData. The counter observer is registered
        // before setupViewPager seeds the first value.
        readIntentExtras()
        observeCounter()
        if (::mData.isInitialized) {
            setupViewPager(mData.images, mData.currentSelection)
        }
        setupRelationshipActions(getEventJourney(), mData.profileId)
    }

    private fun setupViewPager(images: Array<String>, currentSelection: Int) {
        val viewPager = mBinding.viewer
        val adapter = ImagePagerAdapter(supportFragmentManager, images)
        viewPager.setAdapter(adapter)
        // Keeps two pages alive on each side of the current one, so up to five image fragments can
        // exist at once.
        viewPager.setOffscreenPageLimit(2)
        // The extra defaults to -1, so a missing, zero or negative selection leaves the pager on
        // the first image. A value of 3 opens the fourth URL.
        if (currentSelection > 0) {
            viewPager.setCurrentItem(currentSelection)
        }
        mBinding.viewer.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                // no action
            }

            // Positions are zero-based. Swiping to the third of five images calls updateCounter(2,
            // 5).
            override fun onPageSelected(position: Int) {
                viewModel.updateCounter(position, images.size)
            }

            override fun onPageScrollStateChanged(state: Int) {
                // no action
            }
        })
        // Seeds the counter before any swipe with the pager's current position.
        viewModel.updateCounter(viewPager.currentItem, images.size)
    }

    private fun readIntentExtras() {
        intent.apply {
            // A missing array becomes empty, giving the pager zero pages and a total of 0.
            val images = extras?.getStringArray("Image_array") ?: emptyArray()
            val currentSelection = getIntExtra("extra_image", -1)
            val cardMiniData = getSerializableExtra("cardMiniData") as MiniProfileData
            val tabSelectedCount = getIntExtra("tabSelectedCount", 0)
            mData = DataFromIntent(
                images, currentSelection, tabSelectedCount, cardMiniData
            )
        }

    }

    private fun setupRelationshipActions(eventJourney: EventJourney, profileId: String) {
        // The profile is set on the presenter before the card manager is built and started on top
        // of it.
        relationshipViewModel.setProfile(profileId, MetaKey(eventJourney))
        with(ProfileCardViewManager(
            this,
            relationshipViewModel,
            preferenceHelper.getGender(),
            focUsecase,
            this
        )) {
            // Binds the manager to the layout view, hands it the journey, and then starts it.
            // Responses can only arrive after the listener below is attached.
            mBinding.relationshipView.setupWithManager(this)
            initEventJourney(eventJourney)
            start()
            // Forwards each action response to handleActionResponse, together with the fragment
            // manager, this activity, the launcher and the journey's source.
            setActionResponseListener { actionbel ->
                handleActionResponse(
                    actionbel,
                    supportFragmentManager,
                    this@AlbumActivity,
                    lordeTorLauncher, eventJourney.source
                )
            }
        }
    }

    private fun observeCounter() {
        // If getCounter returns null, nothing is observed and the counter text is never written
        // here.
        viewModel.getCounter()?.observe(this, Observer { counter ->
            with(mBinding.tvCounter) {
                // Builds "<current> <image_counter_one_of text> <total>" from the emitted counter,
                // and makes the view visible only once a value arrives.
                text = "${counter.currentImageCount} ${getString(com.telishaadi.android.R.string.image_counter_one_of)} ${
                    counter.totalImageCount
                }"
                visibility = View.VISIBLE
            }
        })
    }

    override fun getPager(): ZoomImageViewPager {
        return mBinding.viewer
    }

    /**
     * Holds the parsed extras. profileId is derived once at construction, so later changes to
     * miniProfileData do not update it.
     */
    data class DataFromIntent(
        var images: Array<String>,
        val currentSelection: Int,
        val tabSelectedCount: Int,
        val miniProfileData: MiniProfileData
    ) {
        init {
            // se is read but not used
            miniProfileData.se
        }

        /**
         * Taken once from memberlogin when the object is built ("" when the data has none).
         */
        val profileId = miniProfileData.memberlogin.orEmpty()
    }

    /**
     * Creates one ImageDetailFragmentKt per URL on demand. Count and content come only from the
     * array given at construction.
     */
    private inner class ImagePagerAdapter(
        fm: FragmentManager,
        private val imageUrls: Array<String>
    ) : FragmentStatePagerAdapter(fm) {

        override fun getCount(): Int {
            return imageUrls.size
        }

        override fun getItem(position: Int): Fragment {
            return ImageDetailFragmentKt.newInstance(imageUrls[position])
        }

        override fun saveState(): Parcelable? {
            // The parent's state may be null, and in that case it is returned as is.
            val bundle = super.saveState() as Bundle?
            // fragment states are not kept
            if (bundle != null) {
                bundle.putParcelableArray("states", null)
            }
            return bundle
        }

        /**
         * Any state passed in is ignored, so the adapter's parent class restores nothing through
         * this call.
         */
        override fun restoreState(state: Parcelable?, loader: ClassLoader?) {
            // nothing
        }
    }


    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar home button closes the screen with the same exit animation as back.
        if (item.itemId == android.R.id.home) {
            finish()
            overridePendingTransition(
                0,
                com.telishaadi.android.R.anim.animate_scale_out_fade_out
            )
            return true
        }

        return super.onOptionsItemSelected(item)
    }

    override fun onActionStateReceived(actionState: ProfileCardState): Boolean {


        // Only ShowChatEvent is consumed: it opens chat with its profiles as a list and returns
        // true. Every other state returns false.
        when (actionState) {
            is ShowChatEvent -> {
                Navigator.showChat(this, actionState.profiles.toList(), false)
                return true
            }

        }

        return false
    }

    override fun onResume() {
        super.onResume()
        // Sends the page name to the tracker on every resume, not only on the first display.
        ZalvaraUtils.gaTracker(this, "Profile Photo Page")
    }

    companion object
}
