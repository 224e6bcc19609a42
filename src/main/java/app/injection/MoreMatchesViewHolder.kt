/*
 * Binds one horizontal row of matches inside an outer RecyclerView and drives it from a
 * MoreMatchViewModel. setData takes a view model from the provider, derives the unviewed and
 * viewed profile types with ProfileTypeMapper, and installs a fresh MatchesDelegatesAdapter on the
 * row's list. onViewAttached subscribes three LiveData observers with observeForever and attaches
 * the scroll listener, and onViewDetached removes them all, so setData must run before either call
 * because both use the lateinit viewModel. Items fill the adapter, selected-profile state fills
 * the header, and each UI state goes to the parent listener before any local handling. When
 * scrolling changes state, timers start that record profile ids in ContactDetailsState and ask the
 * view model to track them.
 */
package app.injection

import android.os.CountDownTimer
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import journeycompat.EventCompat
import carousel.CarouselImage
import com.zalvara.android.data.retrofitwrapper.Resource
import com.zalvara.android.model.relationship.ActionResponse
import com.zalvara.android.tracking.metadata.SCREEN
import com.zalvara.android.tracking.metadata.TAB
import com.zalvara.android.ui.custom.PreCachingLayoutManager
import com.zalvara.android.ui.custom.rangeSeekBar.PixelUtil
import com.zalvara.android.ui.custom.scrolview.SimpleItemDividerDecorator
import com.zalvara.android.ui.matches.revamp.ProfileListTabInfo
import com.zalvara.android.ui.matches.revamp.data.ProfileId
import com.zalvara.android.ui.profile.detail.data.GenderEnum
import com.zalvara.android.ui.profile.detail.data.ProfileTypeConstants
import com.zalvara.android.utils.CircleImageView
import com.zalvara.android.utils.recyclerview.IViewHolder
import com.telishaadi.android.R
import app.inject.lordetor.LordeTorLauncher
import app.inject.lordetor.handleActionResponse
import databinding.ItemMoreMatchesBinding
import app.chat.di.Injector
import imageloader.RangeData
import javax.inject.Inject
import app.chat.dialog.EventJourney
import app.chat.listener.ActionStateListener
import app.chat.listener.ProfileCardState
import items.ListItem
import app.inject.itsamatch.EmptyProfileAction
import app.inject.itsamatch.LoadingState2
import app.inject.itsamatch.MatchesDelegatesAdapter
import app.inject.itsamatch.MatchesUiState
import app.inject.itsamatch.MoreMatchViewModel
import app.inject.itsamatch.RemoveCardStateWithType
import app.inject.itsamatch.SeeViewedAgainAdapter
import app.inject.itsamatch.SeeViewedAgainBanner
import app.matches.profilecard.ProfileClickListener
import profilelist.ProfileListState
import drphotoupload.ContactDetailsState
import javax.inject.Provider as a_2

/**
 * parentActionListener and profileClickListener go straight to the adapter, relationshipListener
 * is wrapped anew on every setData, and parentCardStateListener gets the first say on every UI
 * state.
 */
class MoreMatchesViewHolder(
    val binding: ItemMoreMatchesBinding,
    val parentCardStateListener: ActionStateListener<MatchesUiState>,
    private val parentActionListener: ActionStateListener<ProfileCardState>,
    val relationshipListener: ActionStateListener<Resource<ActionResponse>>,
    private val profileClickListener: ProfileClickListener,
    private val eventJourney: EventJourney,
    val tab: TAB
) : RecyclerView.ViewHolder(binding.root), IViewHolder<ProfileTypeConstants>, View.OnClickListener, ScrollListener {

    /**
     * A Provider, so each setData call obtains its view model through get(); whether that is a new
     * instance depends on how the binding is scoped.
     */
    @Inject lateinit var moreMatchViewModel: a_2<MoreMatchViewModel>
    @Inject lateinit var lordeTorLauncher: LordeTorLauncher
    @Inject lateinit var typeFinder: ProfileTypeMapper
    @Inject lateinit var trackingPreference: ContactDetailsState
    @Inject lateinit var eventJourneyCompat: EventCompat

    /**
     * Assigned only in setData; observers, clicks and tracking all read it, so any of them running
     * earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var viewModel: MoreMatchViewModel
    private lateinit var profileListType: ProfileTypeConstants
    private var viewedProfileType: ProfileTypeConstants? = null
    private lateinit var adapter: MatchesDelegatesAdapter

    /**
     * The observers are kept as fields so that onViewDetached can remove the very same instances
     * that registerObservers added.
     */
    private val itemsObserver = Observer<List<ListItem>> { handleItems(it) }
    private val headerObserver = Observer<ProfileListState?> { updateHeader(it) }
    private val actionStateObserver = Observer<MatchesUiState?> { handleActionState(it) }

    init {
        Injector.getInjector().inject(this)
        // Overwrites the injected value with the instance getInstance returns for this view's
        // context.
        trackingPreference = ContactDetailsState.getInstance(binding.root.context)
        binding.recViewMoreMatches.apply {
            layoutManager = PreCachingLayoutManager(binding.root.context, LinearLayoutManager.HORIZONTAL, 1200)
            // With no item animator, the list updates that setItems triggers are applied without
            // animation.
            itemAnimator = null
        }
        binding.btnSeeAll.setOnClickListener(this)

        binding.rvChatList.apply {
            layoutManager = LinearLayoutManager(binding.root.context,RecyclerView.HORIZONTAL,false)
            addItemDecoration(SimpleItemDividerDecorator(PixelUtil.dpToPx(binding.root.context, 4),true))
            adapter = SeeViewedAgainAdapter()
        }
    }

    // Tracking: the profile the list settles on is marked viewed after 5 s,
    // the first visible one while scrolling is marked scrolled past after 1 s
    val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)

            val layoutManager = recyclerView.layoutManager as LinearLayoutManager?

            val firstView = layoutManager?.findViewByPosition(layoutManager.findFirstVisibleItemPosition())
            val centerView = layoutManager?.let { manager ->
                manager.findViewByPosition(manager.findFirstCompletelyVisibleItemPosition())
                    ?: manager.findViewByPosition(manager.findLastCompletelyVisibleItemPosition())
            }

            // When the list comes to rest, the settled item starts a 5 s timer for scroll_view. In
            // every other state, the first visible item starts a 1 s timer for scroll_past.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                centerView?.let { view ->
                    val adapterPosition = recyclerView.getChildAdapterPosition(view)
                    // getChildAdapterPosition gives NO_POSITION (-1) for a view that is not bound
                    // to an adapter position; the return leaves onScrollStateChanged without
                    // tracking.
                    if (adapterPosition < 0) return
                    // The cast assumes the adapter that setData installed; any other adapter type
                    // throws ClassCastException here.
                    val item = (recyclerView.adapter as MatchesDelegatesAdapter).getItems()[adapterPosition]
                    if (item is ProfileId) {
                        if (trackingPreference.isTracked("scroll_view", item.id)) return
                        // The id is checked again inside the callback because each stop within 5 s
                        // starts another timer for the same id. Only the first timer to finish
                        // records it, and the later ones then see it as tracked.
                        scheduleScrollViewTracking {
                            if (trackingPreference.isTracked("scroll_view", item.id)) return@scheduleScrollViewTracking
                            trackScrollView(item.id)
                        }
                    }
                }
            } else {
                firstView?.let { view ->
                    recyclerView.post {
                        val adapterPosition = recyclerView.getChildAdapterPosition(view)
                        if (adapterPosition < 0) return@post
                        val item = (recyclerView.adapter as MatchesDelegatesAdapter).getItems()[adapterPosition]
                        if (item is ProfileId) {
                            // A profile already recorded as scroll_view is never recorded as
                            // scroll_past afterwards.
                            if (trackingPreference.isTracked("scroll_view", item.id)) return@post
                            if (trackingPreference.isTracked("scroll_past", item.id)) return@post
                            scheduleScrollPastTracking {
                                if (trackingPreference.isTracked("scroll_past", item.id)) return@scheduleScrollPastTracking
                                "ID: ${item}.id"
                                trackScrollPast(item.id)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * CountDownTimer serves only as a one-shot delay here: onTick is empty and onFinish runs the
     * callback about 5000 ms after start. The timer is never cancelled, so the callback fires
     * whatever the list does afterwards.
     */
    fun scheduleScrollViewTracking(callback: () -> Unit) {
        val total = 5000L
        val step = 1000L
        val timer = object : CountDownTimer(total, step) {
            override fun onTick(millisUntilFinished: Long) {}
            override fun onFinish() {
                callback()
            }
        }
        timer.start()
    }

    /**
     * Same one-shot pattern with a single 1000 ms interval: onFinish fires about one second after
     * start.
     */
    fun scheduleScrollPastTracking(callback: () -> Unit) {
        val total = 1000L
        val step = 1000L
        val timer = object : CountDownTimer(total, step) {
            override fun onTick(millisUntilFinished: Long) {}
            override fun onFinish() {
                callback()
            }
        }
        timer.start()
    }

    private fun trackScrollPast(id: String) {
        // The id is marked before the event is sent, so the isTracked checks in scrollListener
        // skip it from then on.
        trackingPreference.markTracked("scroll_past", id)
        viewModel.trackEvent("scroll_past", id)
    }

    private fun trackScrollView(id: String) {
        trackingPreference.markTracked("scroll_view", id)
        viewModel.trackEvent("scroll_view", id)
    }

    // State observers
    private fun registerObservers() {
        // observeForever is not bound to a lifecycle, so these stay active until onViewDetached
        // removes them. Any exception, such as viewModel not yet being set, is printed and
        // swallowed.
        try {
            viewModel.profileIdsObservable().observeForever(itemsObserver)
            viewModel.uiStateObservable().observeForever(actionStateObserver)
            viewModel.selectedProfileObservable().observeForever(headerObserver)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun handleItems(items: List<ListItem>?) {
        // A null list is ignored. An empty list still replaces the adapter's items but leaves
        // every section's visibility unchanged.
        items?.let {
            adapter.setItems(it)
            if (it.isNotEmpty()) {
                setSectionVisibility(showError = false, showList = true, showContent = false)
            }
        }
    }

    // Relationship listener
    private fun createRelationshipListener(currentType: ProfileTypeConstants): ActionStateListener<Resource<ActionResponse>> {
        val profileInfo = object : ProfileListTabInfo {
            override val profileType: ProfileTypeConstants get() = currentType
            override val screenID: SCREEN get() = SCREEN.MORE_MATCHES
            override val tabID: TAB get() = tab
        }

        // The journey carries this row's profile type, the MORE_MATCHES screen and the holder's
        // tab, and its source is attached to every action response.
        val journey = eventJourneyCompat.withTabInfo(eventJourney, profileInfo)

        return object : ActionStateListener<Resource<ActionResponse>> {
            override fun onActionStateReceived(state: Resource<ActionResponse>): Boolean {
                relationshipListener.onActionStateReceived(state)
                handleActionResponse(
                    state,
                    (binding.root.context as AppCompatActivity).supportFragmentManager,
                    binding.root.context as AppCompatActivity,
                    lordeTorLauncher,
                    journey.source
                )
                return true
            }
        }
    }

    // UI state management
    private fun handleActionState(state: MatchesUiState?) {
        state?.let {
            // If the parent listener returns true, it has consumed the state and no local branch
            // runs.
            if (!parentCardStateListener.onActionStateReceived(it)) {
                when (it) {
                    is LoadingState2 -> setSectionVisibility(
                        showError = it.isLoading,
                        showList = !it.isLoading,
                        showContent = false
                    )
                    is SeeViewedAgainBanner -> bindViewedProfiles(it)
                    is EmptyProfileAction -> parentCardStateListener.onActionStateReceived(
                        RemoveCardStateWithType(profileListType)
                    )
                    else -> {}
                }
            }
            // Clearing runs for every non-null state, so a newly added observer does not receive
            // and handle the same state a second time.
            viewModel.clearUiState()
        }
    }

    /**
     * Each flag sets its views to VISIBLE or GONE, and showList controls both the list and the
     * see-all button. For example, (false, false, true) leaves only the banner layout showing.
     */
    private fun setSectionVisibility(showError: Boolean, showList: Boolean, showContent: Boolean) {
        if (showError) {
            binding.txtEmptyListMessage.apply {
                visibility = if (showError) View.VISIBLE else View.GONE
            }
            binding.recViewMoreMatches.apply {
                visibility = if (showList) View.VISIBLE else View.GONE
            }
            binding.btnSeeAll.apply {
                visibility = if (showList) View.VISIBLE else View.GONE
            }
            binding.shaadylayout.mainLayout.apply {
                visibility = if (showContent) View.VISIBLE else View.GONE
            }
        } else {
            binding.recViewMoreMatches.apply {
                visibility = if (showList) View.VISIBLE else View.GONE
            }
            binding.btnSeeAll.apply {
                visibility = if (showList) View.VISIBLE else View.GONE
            }
            binding.shaadylayout.mainLayout.apply {
                visibility = if (showContent) View.VISIBLE else View.GONE
            }

            binding.txtEmptyListMessage.apply {
                visibility = if (showError) View.VISIBLE else View.GONE
            }
        }
    }

    /**
     * Only the first two icons are bound and any further icons are ignored. The count and text
     * appear only when count exceeds 2: a count of 3 shows "3", while a count of 2 shows neither.
     */
    private fun bindViewedProfiles(data: SeeViewedAgainBanner) {
        setSectionVisibility(false,false,true)

        data.icons.forEachIndexed { index, profileIcon ->
            when (index) {
                0 -> bindProfileIcon(binding.shaadylayout.imgLayout.civImage1, profileIcon)
                1 -> bindProfileIcon(binding.shaadylayout.imgLayout.civImage2, profileIcon)
            }
        }

        if (data.count > 2) {
            bindViewedCount(data)
        }
    }

    private fun bindProfileIcon(view: CircleImageView, profileIcon: CarouselImage) {
        // The image is loaded together with the gender enum resolved from the icon's gender value.
        RangeData.loadProfileImage(view, profileIcon.photoUrl, GenderEnum.getEnum(profileIcon.gender))
        view.visibility = View.VISIBLE
        view.setOnClickListener { onProfileIconClick(profileIcon,it) }
    }

    private fun bindViewedCount(data: SeeViewedAgainBanner) {
        binding.shaadylayout.imgLayout.tvCount.apply {
            text = data.count.toString()
            // The count and the text both route clicks to this holder's onClick, which acts only
            // on the view ids it knows.
            setOnClickListener(this@MoreMatchesViewHolder)
            visibility = View.VISIBLE
        }
        binding.shaadylayout.randomProfiletxt.apply {
            text = data.text
            visibility = View.VISIBLE
            setOnClickListener(this@MoreMatchesViewHolder)
        }
    }

    // UI events
    override fun onClick(v: View?) {
        // See-all asks for the unviewed profile type and the count asks for the viewed one; clicks
        // from any other id do nothing.
        when (v?.id) {
            R.id.btn_see_all -> viewModel.requestUnViewedProfileType()
            R.id.tv_count -> viewModel.requestViewedProfileType()
        }
    }

    private fun onProfileIconClick(view: CarouselImage, it: View?) {
        // Only the icon's id reaches the view model, and the clicked View is unused.
        viewModel.onProfileClicked(view.id)
    }

    private fun updateHeader(state: ProfileListState?) {
        state?.let {
            // With title "Premium" and countText "12", the header reads "Premium (12)". A null
            // countText leaves just the title.
            val title = buildString {
                append(it.title)
                it.countText?.let { count -> append(" ($count)") }
            }
            binding.txtTitleSeeMore.text = title
            binding.txtTitleSubText1.text = it.subtitle
        }
    }

    override fun onViewAttached() {
        registerObservers()
        // Removing before adding keeps repeated attaches from stacking more than one copy of the
        // listener.
        binding.recViewMoreMatches.removeOnScrollListener(scrollListener)
        binding.recViewMoreMatches.addOnScrollListener(scrollListener)
    }

    override fun onViewDetached() {
        viewModel.profileIdsObservable().removeObserver(itemsObserver)
        viewModel.uiStateObservable().removeObserver(actionStateObserver)
        viewModel.selectedProfileObservable().removeObserver(headerObserver)
        binding.recViewMoreMatches.removeOnScrollListener(scrollListener)
    }

    override fun setData(data: ProfileTypeConstants) {
        profileListType = data
        // viewModel must be assigned here before any observer, click or scroll event uses it.
        viewModel = moreMatchViewModel.get()
        // viewedProfileType is null for any type that toViewed does not map, and the view model
        // receives it as is.
        viewedProfileType = typeFinder.toViewed(profileListType)
        val unviewedType = typeFinder.toUnviewed(profileListType)

        viewModel.initProfileTypes(unviewedType, viewedProfileType)
        viewModel.setTab(tab)

        // The adapter and the relationship listener use the unviewed type rather than the raw
        // profileListType.
        val relationshipListener = createRelationshipListener(unviewedType)

        adapter = MatchesDelegatesAdapter(
            parentActionListener,
            relationshipListener,
            profileClickListener,
            unviewedType,
            eventJourney,
            this,
            tab,
            {}
        )
        binding.recViewMoreMatches.adapter = adapter

        binding.recViewMoreMatches.addOnScrollListener(scrollListener)
    }

    override fun onPositionSelected(position: Int) {
        // Receives the ScrollListener callback and passes the selected position on to the view
        // model as a page change.
        viewModel.onPageChanged(position)
    }
}
