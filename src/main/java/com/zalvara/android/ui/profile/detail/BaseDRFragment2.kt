/*
 * Shows one profile's detail page inside a pager: a profile card, a list of sections, contact
 * controls and hidden-member scenes. The view model gets the PROFILE_PAGE_2 decorator and is
 * initialized with the profile id and journey. It feeds two streams. Profile resources fill the
 * card and the section adapter and set the contact padding. View states open screens for result,
 * dialogs or hidden scenes, and each one is cleared after handling. A RelationshipViewManager
 * drives the relationship controls and sends CTA change events through a rendezvous channel, which
 * a loop tied to the view lifecycle reads. Card actions go to the interaction listener first and
 * are handled here only when it declines. Arguments are read in onCreate and the view is set up
 * before the view model is observed.
 */
package com.zalvara.android.ui.profile.detail

import javax.inject.Named
import analytics.AnalyticsHelper
import android.annotation.SuppressLint
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.transition.Scene
import astro.AstroPopup
import com.melvozo.helpers.arch.Status
import com.zalvara.android.data.preference.AppPreferenceHelper
import com.zalvara.android.data.preference.getMembershipType
import com.zalvara.android.data.preference.isMemberPremium
import com.zalvara.android.data.retrofitwrapper.Resource
import com.zalvara.android.feature.phone_verify_gamification.usecase.GalraVoStatus
import com.zalvara.android.model.relationship.ActionResponse
import com.zalvara.android.model.relationship.MetaKey
import com.zalvara.android.model.relationship.RelationshipStatus
import com.zalvara.android.model.relationship.ViewContactDetail
import com.zalvara.android.repo.profile.decorators.DECORATOR
import com.zalvara.android.tracking.metadata.SCREEN
import com.zalvara.android.ui.family_detail.FamilyDetailActivity
import com.zalvara.android.ui.horoscope.AddHoroscopeDetailActivity
import com.zalvara.android.ui.matches.BaseFragment
import com.zalvara.android.ui.number_verification.NewNumberVerificationActivity
import com.zalvara.android.ui.payment.pp1_plans.PaymentPlansActivity
import com.zalvara.android.ui.photo.MyPhotosActivity
import com.zalvara.android.ui.profile.detail.data.GenderEnum
import com.zalvara.android.ui.profile.detail.data.Profile
import com.zalvara.android.ui.profile.detail.data.ProfileTypeConstants
import com.zalvara.android.ui.profile.detail.data.Section
import com.zalvara.android.ui.profile.itsamatch.ExperimentBucket
import com.zalvara.android.ui.view_contact.ViewContactType
import com.zalvara.android.utils.PaymentUtils
import com.zalvara.android.utils.ZalvaraUtils
import com.zalvara.android.utils.tracking.snow_plow.TruVuNewTrackingCase
import com.telishaadi.android.R
import ctastate.CTAStateController
import databinding.FragmentProfileDetailBinding
import databinding.LayoutMessageBannerBinding
import deeplink.DeepLinkHandler
import foc.FocUseCase
import app.chat.di.Injector as AppInjector
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import galravo.GetStatus
import galravo.GalraVoStatusSource
import navigation.Navigator
import app.chat.listener.ActionStateListener
import app.chat.listener.PaymentPlansAction
import app.chat.listener.ProfileCardState
import app.chat.listener.ShowChatEvent
import app.chat.listener.ShowMaskEvent2
import app.injection.ProfileCardData
import profiledetail.HiddenMemberScene
import profiledetail.HideActionLayout
import profiledetail.NamedHiddenMemberScene
import profiledetail.OpenAddHoroscope
import profiledetail.OpenDeepLink
import profiledetail.OpenFamilyDetails
import profiledetail.OpenMyPhotos
import profiledetail.OpenNumberVerification
import profiledetail.OpenPaymentPlans
import app.chat.block.ProfileDetailViewModel
import profiledetail.ProfileViewState
import profiledetail.SectionParser
import profiledetail.ShowAstroPopup
import profiledetail.ShowContactDetails
import profiledetail.ShowHiddenProfile
import profiledetail.ShowHiddenProfileRequest
import profiledetail.ShowHiddenProfileWithName
import profiledetail.ShowPhotoPhoneRequestDialog
import relationship.CtaChangeEvent
import relationship.RelationshipViewModel
import app.relationship.access.RelationshipViewManager
import sectionadapter.SectionAdapter
import sectionadapter.TrackableViewModel
import profile.detail.delegates.AboutSectionDelegate
import profile.detail.delegates.AdSectionDelegate
import profile.detail.delegates.AstroSectionDelegate
import sectiondelegates.BasicSectionDelegate
import sectiondelegates.ContactDetailsSectionDelegate
import profile.detail.delegates.FamilySectionDelegate
import sectiondelegates.HeaderSectionDelegate
import profile.detail.delegates.InterestsSectionDelegate
import sectiondelegates.MoveToNextSectionDelegate
import sectiondelegates.ReportSectionDelegate

/**
 * Open so subclasses can override setupViews, observeViewModel, initRelationshipManager,
 * onVisibilityChanged, setHiddenMemberShown and onActionResponse. As an ActionStateListener it
 * receives the profile card's actions through onActionStateReceived.
 */
open class BaseDRFragment2 : BaseFragment(), ActionStateListener<ProfileCardState> {

    /**
     * Replaced on every onCreateView. Reading it before the first view exists throws, so
     * isBindingInitialized lets outside callers check first.
     */
    lateinit var binding: FragmentProfileDetailBinding
    @Inject
    lateinit var analyticsHelper: AnalyticsHelper
    @Inject
    lateinit var relationshipViewModel: RelationshipViewModel

    private val sections: List<Section> by lazy { ArrayList<Section>() }
    var hiddenMemberVisible: Boolean = false
    /**
     * Set only when the host context is an AppCompatActivity. The adapter's delegates and
     * AstroPopup read it, so those need such a host.
     */
    private lateinit var parentActivity: AppCompatActivity
    /**
     * A new one is created for each view in onCreateView and assigned to the list in setupViews.
     */
    lateinit var mLayoutManger: RecyclerView.LayoutManager
    /**
     * Guideline position on the card, applied in setupViews. A subclass must change it before the
     * view is set up for the change to take effect.
     */
    var guidelinePercent = 0.03f
    /**
     * Resolved in onAttach from the host activity or the parent fragment, and cleared in onDetach.
     * While it is null, photo loading and listener-first action handling are skipped.
     */
    private var interactionListener: OnFragmentInteractionListener? = null
    @Inject
    lateinit var preferenceHelper: AppPreferenceHelper
    /**
     * Holds the last profile from a successful resource with data. It stays null until then, and
     * the hidden scenes and display name read it.
     */
    var profile: Profile? = null
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory
    /**
     * profileId and currentProfileType are filled together from arguments in onCreate.
     * hasProfileId and the isInitialized check in onActivityResult guard reads made before that.
     */
    lateinit var profileId: String
    lateinit var currentProfileType: ProfileTypeConstants
    /**
     * Request codes for screens started for result. When any of the four comes back,
     * onActivityResult refreshes the profile, whatever the result code.
     */
    private val addHoroscopeRequestCode = 463
    private val familyDetailRequestCode = 483
    private val numberVerificationRequestCode = 482

    @Inject
    lateinit var focUsecase: FocUseCase
    @Inject
    lateinit var galraVoStatusUsecase: GalraVoStatusSource

    /**
     * Read once per view in onCreateView, right after injection, because the source is injected
     * there.
     */
    var galraVoStatus: GalraVoStatus? = null
        private set

    private val myPhotosRequestCode = 481
    /**
     * Reset to false in onCreateView so the adapter is assigned again to each new list view.
     */
    private var adapterAttached = false
    @Inject
    lateinit var truvuNewtackingCase: TruVuNewTrackingCase
    /**
     * Set when the matching hidden scene is shown and never cleared in this class. So every later
     * visible hint refreshes that scene and notifies the hidden-profile callback.
     */
    private var maleHiddenShown = false
    private var femaleHiddenShown = false
    private var moveToNextCallback: ICanMoveToNextPrev? = null
    /**
     * Receives every relationship action response relayed by onActionResponse. It is cleared in
     * onDetach.
     */
    var parentActionStateListener: ActionStateListener<Resource<ActionResponse>>? = null

    @Inject
    @field:Named("whatsappCta") lateinit var whatsappCtaExperiment: ExperimentBucket
    private lateinit var relationshipViewManager: RelationshipViewManager

    /**
     * Rendezvous channel: a send from the relationship manager suspends until the loop started in
     * onCreateView takes the event, so events are handed over one at a time. The channel outlives
     * the view, and each new view starts its own reading loop.
     */
    private val ctaChangeChannel = Channel<CtaChangeEvent>(Channel.RENDEZVOUS)

    /**
     * Built once on first access and reused across view recreations. It needs parentActivity from
     * onAttach plus the view model. The delegates are handed the activity, the view model, or
     * both.
     */
    val adapter: SectionAdapter by lazy {

        val activity = parentActivity

        val viewModel = viewModel

        val delegateList = listOf(
            AdSectionDelegate(parentActivity),
            AboutSectionDelegate(parentActivity, viewModel),
            BasicSectionDelegate(parentActivity, viewModel),
            AstroSectionDelegate(parentActivity, viewModel),
            FamilySectionDelegate(parentActivity, viewModel),
            InterestsSectionDelegate(parentActivity, viewModel),
            ContactDetailsSectionDelegate(parentActivity, viewModel),
            HeaderSectionDelegate(
                viewModel
            ),
            moveToNextSectionDelegate(),
            ReportSectionDelegate(parentActivity, viewModel)
        )

        SectionAdapter(activity, delegateList)
    }
    /**
     * Scoped to this fragment through the injected factory. The decorator is set once, when this
     * lazy first runs.
     */
    val viewModel: ProfileDetailViewModel by lazy {
        ViewModelProvider(this, viewModelFactory)
            .get(ProfileDetailViewModel::class.java).also {
                it.decorator = DECORATOR.PROFILE_PAGE_2
            }
    }
    /**
     * Both outcomes do the same thing: load the photo through the interaction listener and attach
     * the adapter, so the list appears even when the card fails. setupViews also calls onSuccess
     * directly.
     */
    private val profileCardActionListener: ProfileCardData = object : ProfileCardData {
        override fun onSuccess() {
            interactionListener?.loadProfilePhoto(
                binding.profileCard.binding.imageViewSinglePhoto,
                profileId
            )
            attachAdapter()
        }

        override fun onError() {
            interactionListener?.loadProfilePhoto(
                binding.profileCard.binding.imageViewSinglePhoto,
                profileId
            )
            attachAdapter()
        }

    }


    /**
     * The hidden scenes are built on first show for each view from the binding, activity and
     * currentProfileType current at that time. activity!! throws if the fragment is detached.
     */
    private var maleHiddenSceneHolder: HiddenMemberScene? = null
    private var femaleHiddenSceneHolder: NamedHiddenMemberScene? = null
    private var hiddenSceneNoCallbackHolder: HiddenMemberScene? = null
    /**
     * Built through its holder on first use after each onCreateView. The info click moves to the
     * next profile through findMoveToNextCallback; when no callback is found, the click does
     * nothing.
     */
    private val maleHiddenScene: HiddenMemberScene
        get() = maleHiddenSceneHolder ?: HiddenMemberScene(
            activity!!,
            layoutInflater,
            binding.hiddenMemberScene,
            isRequestView = false,
            profileType = currentProfileType,
            infoClick =  {
                findMoveToNextCallback()?.moveToNext()
            }).also { maleHiddenSceneHolder = it }
    /**
     * Same as maleHiddenScene but a NamedHiddenMemberScene, which showFemaleHiddenScene also hands
     * the display name.
     */
    private val femaleHiddenScene: NamedHiddenMemberScene
        get() = femaleHiddenSceneHolder ?: NamedHiddenMemberScene(
            activity!!,
            layoutInflater,
            binding.hiddenMemberScene,
            isRequestView = false,
            profileType = currentProfileType,
            infoClick =  {
                findMoveToNextCallback()?.moveToNext()
            }).also { femaleHiddenSceneHolder = it }
    /**
     * Request variant with no info click handler, used for the ShowHiddenProfileRequest state.
     */
    private val hiddenSceneNoCallback: HiddenMemberScene
        get() = hiddenSceneNoCallbackHolder ?: HiddenMemberScene(
            activity!!, layoutInflater, binding.hiddenMemberScene, isRequestView = true,
            profileType = currentProfileType, infoClick = null).also { hiddenSceneNoCallbackHolder = it }

    /**
     * currentProfileType is lateinit, so calling this before onCreate has read the arguments
     * throws.
     */
    override fun getProfileType(): ProfileTypeConstants {
        return currentProfileType
    }

    override fun getScreenID(): SCREEN {
        return SCREEN.PROFILE
    }



    /**
     * Writes the flag only when the value changes. Subclasses may override it to react to the
     * change.
     */
    open fun setHiddenMemberShown(isShown: Boolean) {
        if(hiddenMemberVisible != isShown) {
            hiddenMemberVisible = isShown
        }
    }

    /**
     * This is the callback to manually trigger move to next profile.
     */
    interface ICanMoveToNextPrev {
        fun moveToNext()
    }

    /**
     * Hook on the parent fragment or activity that setUserVisibleHint calls after refreshing a
     * shown hidden scene. It is found through findCheckProfileHiddenCallback.
     */
    interface ICheckProfileHiddenCallback {
        fun refresh()
    }

    /**
     * Host contract checked in onAttach. The host loads the card photo into the given view and
     * gets first refusal on card action states, returning true when it handled one.
     */
    interface OnFragmentInteractionListener {
        fun loadProfilePhoto(view: View, profileId: String)
        fun handleActionState(actionState: ProfileCardState, profileId: String): Boolean
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any of the four request codes triggers a refresh regardless of resultCode; codes from
        // elsewhere are ignored.
        if (requestCode == addHoroscopeRequestCode || requestCode == familyDetailRequestCode || requestCode == numberVerificationRequestCode || requestCode == myPhotosRequestCode) {
            // Guards against a result arriving before onCreate has read the arguments.
            if (this::currentProfileType.isInitialized) {
                viewModel.refreshProfile()
            }
        }
    }

    /**
     * Copies every map entry into the intent as a string extra; a null map adds none. For request
     * views, a payment referral built from eventJourney and the page source is added under
     * payment_referral.
     */
    private fun bindPaymentPlans(paymentMap: Map<String, String>?,isRequestView:Boolean,pageIdentirySource:String?){
        val paymentPlansIntent =
            Intent(this@BaseDRFragment2.context, PaymentPlansActivity::class.java)
        paymentMap?.apply {
            for ((paramName, value) in paymentMap) {
                paymentPlansIntent.putExtra(paramName, value)
            }
        }
        if (isRequestView) {
            paymentPlansIntent.putExtra("payment_referral", PaymentUtils.getPaymentReferralModel(eventJourney, pageIdentirySource))
        }

        startActivity(paymentPlansIntent)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A host that isn't an AppCompatActivity leaves parentActivity unset.
        if (context is AppCompatActivity) {
            this.parentActivity = context
        }
        // The host activity is tried before the parent fragment. If neither implements the
        // listener, attaching fails with a RuntimeException.
        if (context is OnFragmentInteractionListener) {
            interactionListener = context
        } else if (parentFragment is OnFragmentInteractionListener) {
            interactionListener = parentFragment as OnFragmentInteractionListener
        } else {
            throw RuntimeException(
                "$context must implement OnFragmentInteractionListener"
            )
        }
    }

    /**
     * True once onCreate has found arguments. setUserVisibleHint relies on it, because a pager may
     * set the hint before onCreate.
     */
    fun hasProfileId(): Boolean {
        return this::profileId.isInitialized
    }

    /**
     * search_by_id is always tracked, and daily_recommendations only when the newer profile-detail
     * tracking is off. Other types send nothing. The safe cast skips tracking when the view model
     * isn't trackable.
     */
    private fun trackProfileView() {
        if (currentProfileType == ProfileTypeConstants.search_by_id) {
            (viewModel as? TrackableViewModel)?.trackScreen(
                "profile_view_shid_search"
            )
        }
        if (currentProfileType == ProfileTypeConstants.daily_recommendations) {
            if (!truvuNewtackingCase.isNewProfileDetailTrackingEnabled()) {
                (viewModel as? TrackableViewModel)?.trackScreen(
                    "profile_view_dr"
                )
            }
        }
    }

    /**
     * Null emissions are ignored.
     */
    private fun onProfileResourceChanged(res: Resource<Profile>?) {
        res?.let { handleProfileResource(it) }
    }

    /**
     * Only SUCCESS with data changes the UI. Loading, error and success without data all leave the
     * previously bound profile on screen.
     */
    private fun handleProfileResource(it: Resource<Profile>) {
        when (it.status) {

            Status.SUCCESS -> {

                val profile = it.data ?: return

                this.profile = profile

                // Falls back to false when the relationship actions or the flag are missing.
                binding.justJoined = this.profile?.relationshipActions?.just_joined ?: false

                binding.membershipTag = profile.account.membershipTag
                binding.borderType = profile.other.borderType
                binding.profileCard.setProfile(profile)

                // Sections are parsed from the profile's raw sections on every successful load.
                adapter.submit(SectionParser.parse(profile.sections))

                // Runs last so the padding matches the status of the profile just bound.
                updateContactVisibility(profile)
            }

            else -> {
            }
        }
    }


    /**
     * Picks the contact button and list bottom padding from the contact status, compared with the
     * lowercase of each RelationshipStatus toString. Any contacted status (profile, member,
     * filtered or today) hides the button with 115dp. Not contacted or filtered hides it with
     * padding based on membership. Any other value, including an unknown one, shows the button
     * with 115dp. Example: a premium member viewing a not-contacted profile gets no button and
     * 90dp.
     */
    private fun updateContactVisibility(profile: Profile) {
        val contactStatus = profile.relationshipActions.contactStatus
        var hiddenStatus =
            contactStatus == RelationshipStatus.PROFILE_CONTACTED.toString().lowercase()
        if (!hiddenStatus) {
            hiddenStatus =
                contactStatus == RelationshipStatus.MEMBER_CONTACTED.toString().lowercase()
        }
        if (!hiddenStatus) {
            hiddenStatus =
                contactStatus == RelationshipStatus.MEMBER_FILTERED_CONTACTED.toString().lowercase()
        }
        if (!hiddenStatus) {
            hiddenStatus =
                contactStatus == RelationshipStatus.MEMBER_CONTACTED_TODAY.toString()
                    .lowercase()
        }
        if (hiddenStatus) {
            binding.contactButton.visibility = View.GONE
            binding.profileList.setPadding(
                0, 0, 0, ZalvaraUtils.convertDip2Pixels(
                    binding.profileList.context,
                    115
                )
            )
        } else {
            // hiddenStatus is reused for the not-contacted group, which also hides the button but
            // takes membership padding.
            hiddenStatus =
                contactStatus == RelationshipStatus.NOT_CONTACTED.toString().lowercase()
            if (!hiddenStatus) {
                hiddenStatus =
                    contactStatus == RelationshipStatus.MEMBER_FILTERED.toString().lowercase()
            }
            if (hiddenStatus) {
                binding.contactButton.visibility = View.GONE
                applyMemberPadding()
            } else {
                binding.contactButton.visibility = View.VISIBLE
                binding.profileList.setPadding(
                    0, 0, 0, ZalvaraUtils.convertDip2Pixels(
                        binding.profileList.context,
                        115
                    )
                )
            }
        }
    }


    /**
     * 8dp, used when the action layout is hidden and nothing covers the end of the list.
     */
    private fun setDefaultPadding() {
        binding.profileList.setPadding(
            0, 0, 0, ZalvaraUtils.convertDip2Pixels(
                binding.profileList.context,
                8
            )
        )
    }

    /**
     * Premium gets 90dp, a membership type of exactly Free gets 75dp, and every other type falls
     * back to 90dp. Premium is checked first, so a premium member whose type reads Free still gets
     * 90dp.
     */
    private fun applyMemberPadding() {
        when {
            preferenceHelper.isMemberPremium() -> binding.profileList.setPadding(
                0, 0, 0, ZalvaraUtils.convertDip2Pixels(
                    binding.profileList.context,
                    90
                )
            )
            preferenceHelper.getMembershipType() == "Free" -> binding.profileList.setPadding(
                0, 0, 0, ZalvaraUtils.convertDip2Pixels(
                    binding.profileList.context,
                    75
                )
            )
            else -> binding.profileList.setPadding(
                0, 0, 0, ZalvaraUtils.convertDip2Pixels(
                    binding.profileList.context,
                    90
                )
            )
        }
    }

    /**
     * Without arguments, neither lateinit is set. With arguments, param1 defaults to an empty id,
     * and param2 must name a ProfileTypeConstants value. Otherwise valueOf throws
     * IllegalArgumentException, including for the empty default.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            profileId = it.getString("param1", "")
            currentProfileType = ProfileTypeConstants.valueOf(it.getString("param2", ""))
        }

    }

    protected fun injectDependencies() {
        AppInjector.getComponent().inject(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        binding = FragmentProfileDetailBinding.inflate(inflater, container, false)
        // A new binding means new views. The adapter flag is reset and the cached hidden scenes
        // are dropped, because they hold the old scene container.
        adapterAttached = false
        maleHiddenSceneHolder = null
        femaleHiddenSceneHolder = null
        hiddenSceneNoCallbackHolder = null
        mLayoutManger = LinearLayoutManager(context)
        injectDependencies()

        // The status is requested right after injection, since the source only exists from that
        // point.
        galraVoStatus = galraVoStatusUsecase.request(GetStatus)


        /**
         * Listen on CTA change events.
         */
        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Main.immediate) {
            for (e in ctaChangeChannel) {
                CTAStateController.handleP2(this@BaseDRFragment2, e)
            }
        }

        return binding.root
    }

    /**
     * Stops the manager started in initRelationshipManager. That lateinit is only set once a view
     * has been created.
     */
    override fun onDetach() {
        super.onDetach()
        interactionListener = null
        relationshipViewManager.stop()
        parentActionStateListener = null
    }

    /**
     * Order matters. setupViews sets the layout manager and attaches the adapter before
     * observeViewModel can submit sections, and the relationship manager needs the binding's
     * relationship view.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
        observeViewModel()
        initRelationshipManager()
        // Re-applies the current hint now that the view exists. setUserVisibleHint then runs
        // onVisibilityChanged instead of only recording the state, and refreshes any shown hidden
        // scene.
        userVisibleHint = userVisibleHint
    }

    /**
     * Points the relationship view model at this profile and journey, then builds a manager on the
     * view lifecycle scope. The manager sends CTA events into ctaChangeChannel and reports card
     * actions back to this fragment. The response listener is set before start, so responses are
     * relayed to onActionResponse.
     */
    open fun initRelationshipManager() {

        relationshipViewModel.setProfile(
            profileId,
            MetaKey(eventJourney)
        )

        relationshipViewManager = RelationshipViewManager(
            context = requireContext(),
            relationshipViewModel = relationshipViewModel,
            currentUserGender = getGender(),
            whatsappCtaExperiment = whatsappCtaExperiment,
             coroutineScope = viewLifecycleOwner.lifecycleScope,
            animationChannel = ctaChangeChannel,
            focUsecase = focUsecase,
            galraVoStatusUsecase = galraVoStatusUsecase,
            parentActionListener = this@BaseDRFragment2
        )

        relationshipViewManager.initEventJourney(eventJourney)

        binding.profileRelationship.setupWithManager(relationshipViewManager)

        relationshipViewManager.setActionResponseListener {
            onActionResponse(it)
        }
        relationshipViewManager.start()

    }


    /**
     * Case-insensitive match of the stored member gender against MALE. Any other value, including
     * an empty one, counts as FEMALE.
     */
    private fun getGender(): GenderEnum {
        return if (preferenceHelper.getMemberInfo().gender.lowercase() == GenderEnum.MALE.toString()
                .lowercase()) {
            GenderEnum.MALE
        } else {
            GenderEnum.FEMALE
        }
    }

    /*  Observe view model changes and update the UI */
    @SuppressLint("FragmentLiveDataObserve")
    open fun observeViewModel() {
        // Initialized with this profile before the observers are attached. Both observers are tied
        // to the view lifecycle, so they are removed when the view is destroyed.
        viewModel.initialize(profileId, eventJourney)
        viewModel.profileDetail.observe(viewLifecycleOwner, ::onProfileResourceChanged)
        viewModel.getEvents().observe(viewLifecycleOwner, ::onStateChanged)
    }

    /** Whether the card's header has scrolled behind the pager's toolbar. */
    var isHeaderCollapsed: Boolean = false
        private set

    /**
     * The pager reports the card header scrolled behind its toolbar (which then shows the title):
     * the card header fades out, and back in when it scrolls into view again.
     */
    fun setHeaderCollapsed(collapsed: Boolean) {
        // Repeated reports with the same value are ignored, so the 150 ms fade doesn't restart on
        // every scroll callback.
        if (isHeaderCollapsed == collapsed) return
        isHeaderCollapsed = collapsed
        binding.profileCard.binding.headerView.animate().alpha(if (collapsed) 0f else 1f).setDuration(150L).start()
    }

    /** Whether the pager shows this page, as last applied by [applyVisibility]. */
    var isFragmentVisible: Boolean = false
        private set

    /** The pager showed or hid this page. Subclasses may react first, then apply it. */
    open fun onVisibilityChanged(isVisible: Boolean) {
        applyVisibility(isVisible)
    }

    /**
     * Only records the state. Subclasses overriding onVisibilityChanged call it after their own
     * work.
     */
    protected fun applyVisibility(visible: Boolean) {
        isFragmentVisible = visible
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Before the view exists (pagers may set the hint first) the state is only recorded.
        if (view != null) onVisibilityChanged(isVisibleToUser) else applyVisibility(isVisibleToUser)
        // Runs only once arguments are read and the page is shown. It refreshes any hidden scene
        // shown earlier, lets the parent re-check hidden status, then tracks the view.
        if (hasProfileId() && isVisibleToUser) {
            if (maleHiddenShown) {
                maleHiddenScene.refresh()
                findCheckProfileHiddenCallback()?.refresh()
            }
            if(femaleHiddenShown){
                femaleHiddenScene.refresh()
                findCheckProfileHiddenCallback()?.refresh()
            }
            trackProfileView()
        }
    }

    /**
     * Applies the guideline and image height, makes this fragment the card's action listener, and
     * sets the layout manager. Calling onSuccess directly loads the photo and attaches the adapter
     * without waiting on the card.
     */
    open fun setupViews() {
        binding.profileCard.binding.guideline.setGuidelinePercent(guidelinePercent)

        activity?.let {
            binding.profileCard.setImageHeight(ZalvaraUtils.getProfileImgHeight(it))
        }
        binding.profileCard.profileCardActionListener = this
        binding.profileCard.bind(activity,eventJourney)
        binding.profileList.layoutManager = mLayoutManger
        // A tap on the single photo is forwarded as a click on the card's profile image view.
        binding.profileCard.binding.imageViewSinglePhoto.setOnClickListener { onProfileImageClicked(it) }
        profileCardActionListener.onSuccess()

    }



    private fun onProfileImageClicked(view: View) {
        binding.profileCard.binding.profileImage.performClick()
    }

    /**
     * Indexes follow the order of items in the request array: 0 sends photoRequest and 1 sends
     * phoneRequest. Any other index does nothing.
     */
    private fun onPhotoRequestDialogClick(dialog: DialogInterface, which: Int) {
        when (which) {
            0 -> {
                viewModel.onSimpleAction("photoRequest")
            }
            1 -> {
                viewModel.onSimpleAction("phoneRequest")
            }
        }
    }

    /*   User initiated actions are observed here and responded to with
     screens or dialogs */
    private fun onStateChanged(it: ProfileViewState?) {
        it?.let {
            handleViewState(it)
        }
    }

    /**
     * The parent fragment is preferred over the activity. Returns null when neither implements the
     * callback.
     */
    private fun findCheckProfileHiddenCallback() : BaseDRFragment2.ICheckProfileHiddenCallback?{
        if (parentFragment != null && parentFragment is BaseDRFragment2.ICheckProfileHiddenCallback)
            return parentFragment as BaseDRFragment2.ICheckProfileHiddenCallback
        if (activity != null && activity is BaseDRFragment2.ICheckProfileHiddenCallback)
            return activity as BaseDRFragment2.ICheckProfileHiddenCallback
        return null
    }


    /**
     * Maps each view state to one UI effect. Screens that can change the profile are started for
     * result, so onActivityResult refreshes it. Hidden-profile states swap the card and list for a
     * scene.
     */
    protected fun handleViewState(state: ProfileViewState) {
        when (state) {
            is OpenAddHoroscope -> {
                val addHoroscopeIntent = Intent(context, AddHoroscopeDetailActivity::class.java)
                for ((key, value) in state.details) {
                    addHoroscopeIntent.putExtra(key, value)
                }
                startActivityForResult(addHoroscopeIntent, addHoroscopeRequestCode)
            }

            is OpenFamilyDetails -> {
                val familyDetailIntent = Intent(context, FamilyDetailActivity::class.java)
                for ((key, value) in state.familyDetails) {
                    familyDetailIntent.putExtra(key, value)
                }
                startActivityForResult(familyDetailIntent, familyDetailRequestCode)
            }

            is ShowContactDetails -> {

                // Contact details open through the relationship manager as a listing-type view
                // event.
                relationshipViewManager.onEvent(ViewContactDetail(
                    profileId,
                    viewContactType = ViewContactType.VIEW_DETAILS_LISTING
                ))
            }

            is OpenPaymentPlans -> {

                bindPaymentPlans(state.planDetails,state.isDirectRequst,state.pageIdentitySource)
            }

            is OpenDeepLink -> {
                // Skipped while the fragment is detached.
                activity?.let {
                    DeepLinkHandler.handle(it,state)
                }
            }

            // Shows the male scene, then hides the action layout and shrinks the padding to match.
            ShowHiddenProfile -> {
                showMaleHiddenScene()
                setDefaultPadding()
                binding.actionLayout.visibility = View.GONE

            }

            ShowHiddenProfileWithName -> {
                showFemaleHiddenScene()
                setDefaultPadding()
                binding.actionLayout.visibility = View.GONE
            }

            ShowPhotoPhoneRequestDialog -> {
                val builder = AlertDialog.Builder(requireContext())
                // The chosen item index goes to onPhotoRequestDialogClick.
                builder.setItems(R.array.profile_page_request_photo_phone_array) { dialog, which ->
                    onPhotoRequestDialogClick(dialog, which)
                }
                builder.show()
            }


            is OpenNumberVerification -> {
                val numberVerificationIntent = Intent(activity, NewNumberVerificationActivity::class.java)
                val numberVerificationInfo = state.getNumberVerificationInfo()
                // A null info map starts the screen with no extras.
                if (numberVerificationInfo != null) {
                    for ((key, value) in numberVerificationInfo) {
                        numberVerificationIntent.putExtra(key, value)
                    }
                }
                startActivityForResult(numberVerificationIntent, numberVerificationRequestCode)
            }

            // Only shows the request scene; the action layout and padding are left as they are.
            ShowHiddenProfileRequest -> {
                showNoCallbackHiddenScene()
            }

            is OpenMyPhotos -> {
                val myPhotosIntent = Intent(activity, MyPhotosActivity::class.java)
                val params = state.getParams()
                if (params != null) {
                    for ((key, value) in params) {
                        myPhotosIntent.putExtra(key, value)
                    }
                }
                startActivityForResult(myPhotosIntent, myPhotosRequestCode)
            }

            is ShowAstroPopup -> {

                // Needs parentActivity, which onAttach set.
                AstroPopup(parentActivity, state.data.links, state.type).show()
            }

            is HideActionLayout -> {
                setDefaultPadding()
                binding.actionLayout.visibility = View.GONE
            }

            else -> {

            }
        }
        // Every state, handled or not, is cleared afterwards so each is consumed once.
        this.viewModel.clearActionEvent()
    }


    private fun moveToNextSectionDelegate() = MoveToNextSectionDelegate(parentActivity, viewModel)


    /**
     * A callback set through setMoveToNextCallback is used first. Otherwise the parent fragment
     * takes priority over the activity. Returns null when neither implements ICanMoveToNextPrev.
     */
    private fun findMoveToNextCallback(): ICanMoveToNextPrev? {
        return when {
            moveToNextCallback != null -> moveToNextCallback
            parentFragment as? ICanMoveToNextPrev != null -> {
                parentFragment as? ICanMoveToNextPrev
            }
            activity as? ICanMoveToNextPrev != null -> {
                activity as? ICanMoveToNextPrev
            }
            else -> null
        }
    }

    /**
     * Passing null removes the override, so the lookup falls back to the parent fragment and then
     * the activity.
     */
    fun setMoveToNextCallback(moveToNextCallback:ICanMoveToNextPrev?){
        this.moveToNextCallback = moveToNextCallback

    }

    /**
     * The flag ensures the adapter is assigned to the list only once per view.
     */
    private fun attachAdapter(){
        if(!adapterAttached) {
            adapterAttached = true
            binding.profileList.adapter = adapter
        }
    }

    /**
     * Lets outside callers check before calling methods that touch binding, such as
     * setHeaderCollapsed.
     */
    fun isBindingInitialized(): Boolean {
        return this::binding.isInitialized
    }

    /** The title the pager header shows for this page: the profile's display name. */
    fun getHeaderTitle(): String? = getDisplayName()

    /**
     * Null until a profile with basic info has loaded.
     */
    fun getDisplayName(): String? {
        return profile?.basic?.displayName
    }

    /**
     * All three show methods do nothing until a profile with basic info has loaded. Once it has,
     * they hide the card and list, show the scene container, and pick the scene by the profile's
     * gender. Only the male and named scenes mark themselves as shown for later refresh.
     */
    private fun showNoCallbackHiddenScene() {
        val basic = profile?.basic
        if(basic != null) {

            binding.profileCard.visibility = View.GONE
            binding.profileList.visibility = View.GONE
            binding.hiddenMemberScene.visibility = View.VISIBLE

            hiddenSceneNoCallback.showForGender(GenderEnum.getEnum(basic.isMale))
        }
    }

    private fun showFemaleHiddenScene() {
        val basic = profile?.basic
        if (basic != null) {
            binding.profileCard.visibility = View.GONE
            binding.profileList.visibility = View.GONE
            binding.hiddenMemberScene.visibility = View.VISIBLE
            // The named variant also receives the profile's display name.
            femaleHiddenScene.showForGender(GenderEnum.getEnum(basic.isMale), basic.displayName)
            femaleHiddenShown = true
        }
    }


    private fun showMaleHiddenScene() {
        val basic = profile?.basic
        if(basic != null) {
            binding.profileCard.visibility = View.GONE
            binding.profileList.visibility = View.GONE
            binding.hiddenMemberScene.visibility = View.VISIBLE
            maleHiddenScene.showForGender(GenderEnum.getEnum(basic.isMale))
            maleHiddenShown = true
        }
    }


    /**
     * Fills the banner container with a freshly inflated banner bound to the view model and
     * params. Scene.enter clears the container's current children first, so a repeated call
     * replaces the banner instead of stacking it.
     */
    private fun showMessageBanner(paramsMap: Map<String, String>) {
        binding.bannerContainer.visibility = View.VISIBLE
        val view: LayoutMessageBannerBinding = LayoutMessageBannerBinding.inflate(LayoutInflater.from(context), binding.bannerContainer, false)
        view.setViewModel(viewModel)
        view.setParams(paramsMap)
        view.root.setOnClickListener { onBannerClick(view, it) }

        val transition = Scene(binding.bannerContainer,view.root)
        transition.enter()

    }

    /**
     * A tap only reveals the details section; nothing here hides it again.
     */
    private fun onBannerClick(
        view: LayoutMessageBannerBinding,
        it: View
    ) {
        view.detailsLayout.visibility = View.VISIBLE
    }

    /**
     * The interaction listener gets first refusal; a null listener or a false result falls
     * through. Returns true for the three state kinds handled here and false for any other, so the
     * caller can deal with those.
     */
    override fun onActionStateReceived(actionState: ProfileCardState): Boolean {

        val handled = interactionListener?.handleActionState(actionState, profileId)

        if(handled == true)
            return true

        when(actionState){

            is ShowMaskEvent2 -> {
                // The mask banner takes the action layout's place, so that layout is hidden and
                // the padding shrinks.
                showMessageBanner(actionState.getParams())
                setDefaultPadding()
                binding.actionLayout.visibility = View.GONE
            }

            is ShowChatEvent -> {
                Navigator.openChat(
                    requireActivity(),
                    actionState.getData().toList(),
                    false)
            }

            is PaymentPlansAction -> bindPaymentPlans(actionState.getParams(),false,"")

            else -> return false
        }

        return true
    }

    /**
     * Forwards each relationship action response to the parent listener, if one is set. Subclasses
     * can override this to react as well.
     */
    open fun onActionResponse(it: Resource<ActionResponse>) {
        parentActionStateListener?.onActionStateReceived(it)
        ZalvaraUtils.showLog("BaseDRFragm3","testing")
    }

}
