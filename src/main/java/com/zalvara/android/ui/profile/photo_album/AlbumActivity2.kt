/*
 * Shows a full-screen, swipeable gallery of profile photos with a relationship action bar for the
 * same profile underneath. onCreate injects dependencies and inflates the binding. It then reads
 * the image URLs, start index and profile data from the launching intent into mData, and builds
 * the pager and the relationship view from that data. Page changes go to ImageCounterViewModel,
 * whose observed counter rewrites the "n of m" label. Relationship action responses go to
 * handleActionResponse, and chat events come back through onActionStateReceived.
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
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import com.zalvara.android.data.network.models.MiniProfileData
import com.zalvara.android.data.preference.AppPreferenceHelper
import com.zalvara.android.data.preference.getGender
import com.zalvara.android.model.relationship.MetaKey
import com.zalvara.android.tracking.metadata.SCREEN
import com.zalvara.android.ui.custom.ZoomImageViewPager
import com.zalvara.android.ui.matches.revamp.BaseActivity
import com.zalvara.android.ui.photo.common.ImageDetailFragmentKt
import com.zalvara.android.ui.profile.detail.data.GenderEnum
import com.zalvara.android.ui.relationship.views.BaseRelationshipView
import com.zalvara.android.utils.ZalvaraUtils
import com.telishaadi.android.R
import app.inject.lordetor.LordeTorLauncher
import app.inject.lordetor.handleActionResponse
import app.relationship.ui.ImageCounter
import app.relationship.ui.ImageCounterViewModel
import app.relationship.state.RelationshipPresenter
import foc.FocUseCase
import app.chat.dialog.EventJourney
import app.relationship.access.RelationshipStateView
import navigation.Navigator
import tb.ActivityAlbumRedesignBinding
import app.chat.di.Injector
import app.chat.listener.ActionStateListener
import app.chat.listener.ProfileCardState
import app.chat.listener.ShowChatEvent
import javax.inject.Inject

class AlbumActivity2 : BaseActivity(), ImageDetailFragmentKt.PagerProvider, ActionStateListener<ProfileCardState> {

    @Inject
    lateinit var relationshipViewModel: RelationshipPresenter

    @Inject
    lateinit var preferenceHelper: AppPreferenceHelper

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    private lateinit var mBinding: ActivityAlbumRedesignBinding
    private lateinit var mData: DataFromIntent

    @Inject
    lateinit var lordeTorLauncher: LordeTorLauncher

    @Inject
    lateinit var focUsecase: FocUseCase

    /**
     * Created lazily, so viewModelFactory is only read on first access, in observeCounter, after
     * injection has filled it.
     */
    private val viewModel: ImageCounterViewModel by lazy {
        ViewModelProvider(this, viewModelFactory).get(ImageCounterViewModel::class.java)
    }

    override fun getScreenID(): SCREEN = SCREEN.PROFILE_PHOTO

    override fun onBackPressed() {
        super.onBackPressed()
        finish()
        overridePendingTransition(0, R.anim.animate_scale_out_fade_out)
    }

    /**
     * The order here matters. Injection must run before viewModel or relationshipViewModel are
     * touched, and readIntentData must run before setupViewPager and setupRelationship because
     * both read mData.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Injector.getInjector().inject(this)
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_album_redesign)
        mBinding.closeButton.setOnClickListener { onCloseClick(it) }
        readIntentData()
        observeCounter()
        if (::mData.isInitialized) {
            setupViewPager(mData.images, mData.currentSelection)
        }
        val eventJourney = this.getEventJourney()
        setupRelationship(eventJourney, mData.profileId)
    }

    private fun setupViewPager(images: Array<String>, currentSelection: Int) {
        val vp = mBinding.viewer
        vp.adapter = ImagePagerAdapter(supportFragmentManager, images)
        // Keeps two pages on each side of the visible one alive, so neighbouring photos are
        // already loaded when swiping.
        vp.offscreenPageLimit = 2
        // Both 0 and the -1 default for a missing extra leave the pager on the first photo. For
        // example, extra_image = 3 opens the fourth photo.
        if (currentSelection > 0) vp.currentItem = currentSelection
        mBinding.viewer.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageSelected(position: Int) {
                viewModel.updateCounter(position, images.size)
            }

            override fun onPageScrollStateChanged(p0: Int) = Unit
            override fun onPageScrolled(p0: Int, p1: Float, p2: Int) = Unit

        })
        // The listener is attached after currentItem is set, so onPageSelected does not report the
        // starting page. The counter is seeded here instead, e.g. 5 images opened at index 3 gives
        // updateCounter(3, 5).
        viewModel.updateCounter(vp.currentItem, images.size)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
            overridePendingTransition(0, R.anim.animate_scale_out_fade_out)
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
        ZalvaraUtils.gaTracker(this, "Profile Photo Page")
    }

    /**
     * Gives page fragments access to this pager through ImageDetailFragmentKt.PagerProvider.
     */
    override fun getPager(): ZoomImageViewPager = mBinding.viewer

    /**
     * A missing "Image_array" extra yields an empty array, so the pager has no pages. A missing
     * "extra_image" becomes -1, and a missing "tabSelectedCount" becomes 0.
     */
    private fun readIntentData() {
        val intent = intent
        val images = intent.extras?.getStringArray("Image_array") ?: emptyArray()
        val currentSelection = intent.getIntExtra("extra_image", -1)
        val cardMiniData = intent.getSerializableExtra("cardMiniData") as MiniProfileData
        val tabSelectedCount = intent.getIntExtra("tabSelectedCount", 0)
        mData = DataFromIntent(images, currentSelection, tabSelectedCount, cardMiniData)
    }

    /**
     * Binds the presenter to memberLogin and builds the state view with the gender stored in
     * preferences, passing this activity as its action state listener. The event journey is set
     * before start() is called.
     */
    private fun setupRelationship(eventJourney: EventJourney, memberLogin: String) {
        relationshipViewModel.setProfile(memberLogin, MetaKey(eventJourney))
        val gender: GenderEnum = preferenceHelper.getGender()
        val stateView: BaseRelationshipView = RelationshipStateView(
            this,
            relationshipViewModel,
            gender,
            focUsecase,
            this
        )
        mBinding.relationshipView.setupWithManager(stateView)
        stateView.initEventJourney(eventJourney)
        stateView.start()
        // Each action response is handed to handleActionResponse along with the fragment manager,
        // this activity, the launcher and the journey's source.
        stateView.setActionResponseListener {
            handleActionResponse(it, supportFragmentManager, this, lordeTorLauncher, eventJourney.source)
        }

    }

    /**
     * Only ShowChatEvent is handled, opening chat with the event's profiles and returning true.
     * Every other state returns false, reporting it as not handled.
     */
    override fun onActionStateReceived(actionState: ProfileCardState): Boolean {
        return when (actionState) {
            is ShowChatEvent -> {
                Navigator.openChat(this, actionState.profiles.toList(), false)
                true
            }
            else -> false
        }
    }

    /**
     * If getCounter returns null, nothing is observed and the counter label keeps its layout
     * state.
     */
    private fun observeCounter() {
        viewModel.getCounter()?.observe(this, {
            updateCounter(it)
        })
    }

    private fun updateCounter(imageCounter: ImageCounter) {
        // Both numbers are printed as the view model supplies them. The label only becomes visible
        // once the first counter value arrives.
        mBinding.counterText.text = "${imageCounter.currentImageCount} ${getString(R.string.image_counter_one_of)} ${imageCounter.totalImageCount}"
        mBinding.counterText.visibility = View.VISIBLE
    }

    private fun onCloseClick(view: View) {
        finish()
    }


    /**
     * Each page is a fresh ImageDetailFragmentKt fragment built from the image URL at that
     * position.
     */
    private inner class ImagePagerAdapter(fm: FragmentManager, private val images: Array<String>) : FragmentStatePagerAdapter(fm) {
        override fun getCount(): Int  = images.size

        override fun getItem(position: Int): Fragment = ImageDetailFragmentKt.newInstance(images[position])

        /**
         * Restoring is skipped, and saveState below nulls the "states" array. As a result, page
         * fragments never get their saved state back and are rebuilt through getItem after
         * recreation.
         */
        override fun restoreState(state: Parcelable?, loader: ClassLoader?) {
            // Do nothing
        }

        override fun saveState(): Parcelable? {
            var bundle = super.saveState() as Bundle?
            bundle?.putParcelableArray("states", null) // Never maintain any states from the base class, just null it out

            return bundle
        }
    }

    /**
     * Holds the intent extras that readIntentData reads once in onCreate.
     */
    data class DataFromIntent(
        val images: Array<String>,
        val currentSelection: Int,
        val tabSelectedCount: Int,
        val miniProfileData: MiniProfileData
    ) {
        init {
            miniProfileData.se
        }

        /**
         * Member login used as the profile id for the relationship view ("" when the data has none).
         */
        val profileId = miniProfileData.memberlogin.orEmpty()
    }

    companion object
}
