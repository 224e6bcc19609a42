package com.zalvara.android.ui.profile.detail

import javax.inject.Inject
import javax.inject.Named
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.PopupWindow
import com.zalvara.android.ui.profile.card.v2.CoachMarkHost
import tooltip.TooltipBuilder
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.chat.block.ProfileDetailState
import app.chat.block.ProfileDetailViewModel
import app.chat.dialog.EventJourney
import app.chat.listener.ActionStateListener
import app.chat.listener.ProfileCardState
import app.chat.listener.ShowChatEvent
import navigation.Navigator
import app.contact.RelationshipRepositoryImpl
import app.inject.itsamatch.RvGatingVisibilityChecker
import app.relationship.access.ProfileDetailRelationshipViewManager
import app.relationship.state.RelationshipPresenter
import com.melvozo.helpers.arch.Status
import com.zalvara.android.data.preference.AppPreferenceHelper
import com.zalvara.android.data.retrofitwrapper.Resource
import com.zalvara.android.model.relationship.ActionResponse
import com.zalvara.android.repo.profile.decorators.DECORATOR
import com.zalvara.android.ui.matches.BaseFragment
import com.zalvara.android.ui.family_detail.FamilyDetailActivity
import com.zalvara.android.ui.horoscope.AddHoroscopeDetailActivity
import com.zalvara.android.ui.profile.detail.data.GenderEnum
import com.zalvara.android.ui.profile.detail.data.Profile
import com.zalvara.android.ui.profile.detail.data.ProfileTypeConstants
import com.zalvara.android.ui.profile.itsamatch.ExperimentBucket
import astro.AstroPopup
import databinding.FragmentProfileDetailBinding
import foc.FocUseCase
import galravo.GalraVoStatusSource
import kotlinx.coroutines.channels.Channel
import profile.detail.delegates.AboutSectionDelegate
import profile.detail.delegates.AdSectionDelegate
import profile.detail.delegates.AstroSectionDelegate
import profile.detail.delegates.FamilySectionDelegate
import profile.detail.delegates.InterestsSectionDelegate
import profiledetail.HiddenMemberScene
import profiledetail.OpenAddHoroscope
import profiledetail.OpenFamilyDetails
import profiledetail.SectionParser
import profiledetail.ShowAstroPopup
import profiledetail.ShowHiddenProfile
import sectionadapter.SectionAdapter
import sectiondelegates.BasicSectionDelegate
import sectiondelegates.ContactDetailsSectionDelegate
import sectiondelegates.ReportSectionDelegate

/**
 * Base of the profile detail pages shown in the profile pager: loads the profile given by the
 * "param1" (profile id) and "param2" (ProfileTypeConstants name) arguments, shows it in the
 * detail card with the profile's sections below it (about, basic, astro, family, interests...), and
 * reports actions and page state to the pager through the callbacks below. The page's events
 * (add your horoscope or family details, the horoscope popup, a hidden profile) are handled here.
 * Dependencies are set by BaseProfileDetailFragment2MembersInjector.
 */
abstract class BaseProfileDetailFragment2 : BaseFragment(), CoachMarkHost {

    /** Pager callbacks about the profile shown on this page. */
    interface ProfileInteractionListener {
        /** A card state the page did not handle; true when the pager handled it. */
        fun onProfileStateChanged(state: ProfileCardState, profileId: String): Boolean

        /** The page's shared element (the profile photo) is laid out. */
        fun onSharedElementReady(sharedElement: View, profileId: String)
    }

    /** Lets a page move the pager on to the next profile. */
    interface CanMoveToNextPrev {
        fun moveToNext()

        /** The automatic-move timer ticked; the next [moveToNext] may advance. */
        fun onAutoMoveTick()
    }

    /** Scrolling a page to the partner preferences on open. */
    interface ScrollToPrefsCallback {
        /** The profile whose page should scroll to its preferences. */
        fun getScrollPrefsTarget(): String?

        fun isScrollPrefsReady(): Boolean

        fun setScrollLocked(scrollLocked: Boolean)
    }

    /** Told when the page finds its profile hidden. */
    interface ProfileHiddenCallback {
        fun onProfileHidden(profileId: String) {}
    }

    lateinit var binding: FragmentProfileDetailBinding

    @Inject lateinit var focUsecase: FocUseCase
    @Inject lateinit var galraVoStatusUsecase: GalraVoStatusSource
    @Inject lateinit var preferenceHelper: AppPreferenceHelper
    @Inject lateinit var contactDetailsHelper: RelationshipRepositoryImpl
    @Inject lateinit var shouldApplyRvGating: RvGatingVisibilityChecker
    @Inject lateinit var viewModelFactory: ViewModelProvider.Factory
    @Inject @field:Named("whatsappCta") lateinit var whatsappCtaExperiment: ExperimentBucket

    lateinit var profileId: String
        private set
    lateinit var currentProfileType: ProfileTypeConstants
        private set

    /** The profile shown, null until loaded. */
    var profile: Profile? = null
        private set

    /** Whether the page is the one shown by the pager. */
    var isFragmentVisible: Boolean = false

    /** True for a page opened from chat, where the pager follows the page's app bar. */
    var isChatMode: Boolean = false

    /** Gets an action response before this page handles it; true consumes it. */
    var actionResponseListener: ActionStateListener<Resource<ActionResponse>>? = null

    private var profileHiddenCallback: ProfileHiddenCallback? = null
    private var scrollPrefsCallback: ScrollToPrefsCallback? = null

    /** Where the member came from, kept in the arguments. */
    override var eventJourney: EventJourney
        get() = fromBundle(arguments)
        set(value) = putEventJourney(arguments ?: Bundle().also { arguments = it }, value)

    /** Whether the profile id argument has been read. */
    val hasProfileId: Boolean get() = this::profileId.isInitialized

    /** The shown profile's display name, null until loaded. */
    val profileDisplayName: String? get() = profile?.basic?.displayName

    /** Same as [profileDisplayName]. */
    val displayName: String? get() = profileDisplayName

    /** The relationship actions (cancel, remind, decline) of the shown profile: the card's presenter. */
    val relationshipActionHandler: RelationshipPresenter?
        get() = if (this::binding.isInitialized) binding.detailLayout.relationshipViewModel else null

    /** The relationship bar under the profile, null until the page is set up. */
    private var relationshipBar: ProfileDetailRelationshipViewManager? = null

    val viewModel: ProfileDetailViewModel by lazy {
        ViewModelProvider(this, viewModelFactory).get(ProfileDetailViewModel::class.java)
            .also { it.decorator = DECORATOR.PROFILE_PAGE_2 }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            profileId = it.getString("param1", "")
            ProfileTypeConstants.values().firstOrNull { type -> type.name == it.getString("param2") }
                ?.let { type -> currentProfileType = type }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentProfileDetailBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUp()
        observeViewModel()
    }

    /** The profile's sections, each shown by the first delegate that handles it. */
    private val sectionAdapter: SectionAdapter by lazy {
        val host = requireActivity()
        SectionAdapter(host, listOf(
            AdSectionDelegate(host), AboutSectionDelegate(host, viewModel), BasicSectionDelegate(host, viewModel),
            AstroSectionDelegate(host, viewModel), FamilySectionDelegate(host, viewModel),
            InterestsSectionDelegate(host, viewModel), ContactDetailsSectionDelegate(host, viewModel),
            ReportSectionDelegate(host, viewModel)
        ))
    }

    /** Prepares the page's views; subclasses add theirs after calling super. */
    open fun setUp() {
        // The page shows its own card; the layout's other card is the daily recommendation's.
        binding.profileCard.visibility = View.GONE
        binding.detailLayout.visibility = View.VISIBLE
        binding.detailLayout.bind(activity, eventJourney, this)
        // Card states the card leaves to its host (the options menu, the status tag) go to the pager.
        val cardStates = object : ActionStateListener<ProfileCardState> {
            override fun onActionStateReceived(state: ProfileCardState): Boolean =
                hasProfileId && (parentFragment as? ProfileInteractionListener)?.onProfileStateChanged(state, profileId) == true
        }
        binding.detailLayout.profileCardActionListener = cardStates
        // The bar's chat request, which the pager leaves, opens the chat.
        val barStates = object : ActionStateListener<ProfileCardState> {
            override fun onActionStateReceived(state: ProfileCardState): Boolean = when {
                cardStates.onActionStateReceived(state) -> true
                state is ShowChatEvent -> {
                    Navigator.navigate(requireContext(), listOf(state.payload), true)
                    true
                }
                else -> false
            }
        }
        binding.detailLayout.binding.llOptions.setOnClickListener { binding.detailLayout.viewModel.loadMenu() }
        // The bar follows the card's presenter, which the card points at the shown profile.
        relationshipBar = ProfileDetailRelationshipViewManager(
            requireContext(), binding.detailLayout.relationshipViewModel, GenderEnum.getEnum(preferenceHelper.getMemberInfo().gender),
            whatsappCtaExperiment, viewLifecycleOwner.lifecycleScope, Channel(Channel.CONFLATED), focUsecase, galraVoStatusUsecase,
            barStates
        ).also {
            binding.profileRelationship.setupWithManager(it)
            it.initEventJourney(eventJourney)
            it.setActionResponseListener { response -> onActionResponse(response) }
            it.start()
        }
        binding.rvProfileDetail.layoutManager = LinearLayoutManager(context)
        binding.rvProfileDetail.adapter = sectionAdapter
        applyImageGuideline()
    }

    private var imageGuidelinePercent: Float? = null

    /**
     * Places the card's image guideline at [percent] of the card height (0.05 is 5%). Set before
     * the view exists, it is applied when the page sets up its views.
     */
    fun setImageGuidelinePercent(percent: Float) {
        imageGuidelinePercent = percent
        if (::binding.isInitialized) applyImageGuideline()
    }

    private fun applyImageGuideline() {
        imageGuidelinePercent?.let { binding.detailLayout.binding.guideline.setGuidelinePercent(it) }
    }

    /** Starts loading the profile and follows it. */
    open fun observeViewModel() {
        if (!hasProfileId) return
        viewModel.initialize(profileId, eventJourney)
        viewModel.profileDetail.observe(viewLifecycleOwner, Observer { resource ->
            if (resource?.status == Status.SUCCESS) resource.data?.let { onProfileLoaded(it) }
        })
        // The page's events; observing them also starts the profile's loading.
        viewModel.getEvents().observe(viewLifecycleOwner, Observer { state -> state?.let { onPageEvent(it) } })
    }

    private fun onProfileLoaded(loaded: Profile) {
        profile = loaded
        binding.detailLayout.setProfile(loaded)
        sectionAdapter.submit(SectionParser.parse(loaded.sections))
        binding.detailLayout.post {
            if (isAdded) (parentFragment as? ProfileInteractionListener)?.onSharedElementReady(binding.detailLayout, loaded.id)
        }
        if (loaded.account.hidden) profileHiddenCallback?.onProfileHidden(loaded.id)
        if (scrollPrefsCallback?.getScrollPrefsTarget() == loaded.id && scrollPrefsCallback?.isScrollPrefsReady() == true) {
            binding.rvProfileDetail.scrollToPosition(maxOf(0, (binding.rvProfileDetail.adapter?.itemCount ?: 1) - 1))
            scrollPrefsCallback?.setScrollLocked(false)
        }
    }

    /** Handles one page event, then marks it handled. */
    private fun onPageEvent(state: ProfileDetailState) {
        when (state) {
            is OpenAddHoroscope -> startActivityForResult(
                Intent(context, AddHoroscopeDetailActivity::class.java).apply { state.details.forEach { (key, value) -> putExtra(key, value) } },
                REQUEST_ADD_HOROSCOPE
            )
            is OpenFamilyDetails -> startActivityForResult(
                Intent(context, FamilyDetailActivity::class.java).apply { state.familyDetails.forEach { (key, value) -> putExtra(key, value) } },
                REQUEST_FAMILY_DETAILS
            )
            is ShowAstroPopup -> AstroPopup(requireActivity(), state.data.links, state.type).show()
            ShowHiddenProfile -> showHiddenScene()
            else -> {}
        }
        viewModel.clearActionEvent()
    }

    /**
     * A hidden (or deactivated, suspended) profile: the card and sections give way to the
     * hidden-member scene, whose button moves the pager on.
     */
    private fun showHiddenScene() {
        val basic = (profile ?: viewModel.profileResult.value?.data)?.basic ?: return
        binding.detailLayout.visibility = View.GONE
        binding.rvProfileDetail.visibility = View.GONE
        binding.hiddenMemberScene.visibility = View.VISIBLE
        val next = parentFragment as? CanMoveToNextPrev
        HiddenMemberScene(requireActivity(), layoutInflater, binding.hiddenMemberScene, false,
            if (::currentProfileType.isInitialized) currentProfileType else ProfileTypeConstants.def,
            next?.let { pager -> { pager.onAutoMoveTick(); pager.moveToNext() } }
        ).showForGender(GenderEnum.getEnum(basic.isMale))
        profileHiddenCallback?.onProfileHidden(profileId)
    }

    /** The member came back from adding their horoscope or family details: the profile is reloaded. */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_ADD_HOROSCOPE || requestCode == REQUEST_FAMILY_DETAILS) viewModel.refreshProfile()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Before the view exists (pagers may set the hint first) the state is only recorded.
        if (view != null) updateVisibility(isVisibleToUser) else isFragmentVisible = isVisibleToUser
    }

    /** The pager made this page visible or not. */
    open fun updateVisibility(visible: Boolean) {
        isFragmentVisible = visible
    }

    /**
     * Result of a relationship action taken on this page. The page (ProfileDetailFragment2) hands
     * it to the view model once its own listener lets it through, so it is not handed on here too.
     */
    open fun onActionResponse(actionResponse: Resource<ActionResponse>) {
    }

    /** Leaves room at the bottom of the list for the pager's collapsed app bar. */
    fun setProfileBottomPadding(collapsed: Boolean) {
        if (!this::binding.isInitialized) return
        val list = binding.rvProfileDetail
        val bottom = if (collapsed) (56 * list.resources.displayMetrics.density).toInt() else 0
        list.setPadding(list.paddingLeft, list.paddingTop, list.paddingRight, bottom)
    }

    fun setProfileHiddenCallback(callback: ProfileHiddenCallback?) {
        profileHiddenCallback = callback
    }

    fun setScrollPrefsCallback(callback: ScrollToPrefsCallback?) {
        scrollPrefsCallback = callback
    }

    private var coachMark: PopupWindow? = null

    /**
     * Shows the expiring-interest hint below the card's expiring tag while this page is on
     * screen; it goes away on a tap, and [onDismiss] then runs.
     */
    override fun showCoachMark(anchor: View, profileId: String, onDismiss: () -> Unit) {
        if (!isAdded || !isFragmentVisible || !anchor.isAttachedToWindow) return
        coachMark?.dismiss()
        coachMark = TooltipBuilder(anchor.context)
            .setContent(0, listOf("This interest is expiring soon. Respond before it expires."))
            .setAnchorView(anchor)
            .setCancelable(true)
            .setAlphaAnimation(200, 0f, 1f)
            .show()
            ?.also { popup -> popup.setOnDismissListener { coachMark = null; onDismiss() } }
    }

    override fun onDestroyView() {
        coachMark?.dismiss()
        relationshipBar?.stop()
        super.onDestroyView()
    }

    companion object {
        private const val REQUEST_ADD_HOROSCOPE = 463
        private const val REQUEST_FAMILY_DETAILS = 483
    }
}
