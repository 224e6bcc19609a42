/*
 * A profile card for a premium-members carousel, built as a ConstraintLayout that draws what a
 * PremiumCarouselViewModel emits. Construction inflates the binding, injects dependencies and
 * builds a CtaScene for the relationship buttons, in that order, because each step uses what the
 * previous one set up. While attached to a window the card observes the view model's states and
 * renders each one, unless the animation lock is held. In that case it keeps the latest state and
 * draws it when the lock is released. attachEventJourney must run before setProfile, a chat-button
 * tap or a ShowChatEvent, since all three read eventJourney.
 */
package com.zalvara.android.ui.matches.premium.card

import javax.inject.Named
import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.TextViewCompat
import androidx.lifecycle.Observer
import app.premium.carousel.PremiumCarouselCardData
import app.premium.carousel.PremiumCarouselState
import app.premium.carousel.PremiumCarouselViewModel
import carousel.ShowCarouselCard
import app.premium.carousel.ShowWriteMessage
import chatnavigation.ChatArgsFactory
import chatnavigation.ChatNavigator
import com.zalvara.android.data.preference.AppPreferenceHelper
import com.zalvara.android.data.retrofitwrapper.Resource
import com.zalvara.android.model.relationship.ActionResponse
import com.zalvara.android.model.relationship.MetaKey
import com.zalvara.android.ui.chat.member_chat.PrivateChatActivity
import com.zalvara.android.ui.profile.detail.data.GenderEnum
import com.zalvara.android.ui.profile.itsamatch.ExperimentBucket
import com.zalvara.android.ui.relationship.views.BaseRelationshipView
import com.zalvara.android.utils.PaymentUtils
import com.zalvara.android.utils.extensions.toBundle
import com.zalvara.android.utils.tracking.snow_plow.SnowPlowBatchTracker
import com.zalvara.android.utils.tracking.snow_plow.TrueViewTracking
import com.telishaadi.android.R
import app.relationship.events.AnimationLock
import app.relationship.events.CtaScene
import databinding.PremiumCarouselCardBinding
import app.chat.di.Injector
import foc.FocUseCase
import javax.inject.Inject
import app.chat.dialog.EventJourney
import app.chat.listener.ActionStateListener
import app.chat.listener.ProfileCardState
import app.chat.listener.ShowChatEvent
import app.injection.ProfileCardData
import app.contact.RelationshipRepositoryImpl
import app.relationship.state.RelationshipPresenter

class PremiumCarouselCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    ConstraintLayout(context, attrs, defStyleAttr), ProfileCardData, ActionStateListener<ProfileCardState> {

    lateinit var binding: PremiumCarouselCardBinding

    @Inject
    lateinit var viewModel: PremiumCarouselViewModel

    @Inject
    lateinit var relationshipViewModel: RelationshipPresenter

    @Inject
    lateinit var trueViewTracking: TrueViewTracking

    @Inject
    lateinit var snowPlowBatchTracker: SnowPlowBatchTracker

    @Inject
    lateinit var preferenceHelper: AppPreferenceHelper
    lateinit var relationshipViewManager: BaseRelationshipView

    @Inject
    @field:Named("whatsappCta") lateinit var whatsappExperiment: ExperimentBucket

    @Inject
    @field:Named("viewContactOnCarousel") lateinit var viewContactOnCarouselExperiment: ExperimentBucket

    /**
     * Receives the action results that the relationship manager reports through
     * setActionResponseListener; while this is null those results are dropped.
     */
    var relationshipActionListener: ActionStateListener<Resource<ActionResponse>>? = null

    @Inject
    lateinit var repo: RelationshipRepositoryImpl

    @Inject
    lateinit var focUsecase: FocUseCase


    private fun bindViews() {
        binding.setCardView(this)
        setupRelationshipManager()
    }

    private fun startRelationshipManager() {
        if (::relationshipViewManager.isInitialized) {
            relationshipViewManager.start()
        }
    }

    lateinit var eventJourney: EventJourney
    private fun setupRelationshipManager() {
        // gender reads preferenceHelper, and animLock is passed in, so this needs injection done
        // and animLock already initialised; animLock is declared above the init block, so it is
        // set before init runs.
        relationshipViewManager = CtaScene(
            context,
            relationshipViewModel,
            gender,
            animLock,
            whatsappExperiment,
            viewContactOnCarouselExperiment,
            this
        )
        binding.ctaView.setupWithManager(relationshipViewManager)
        relationshipViewManager
            .setActionResponseListener { result -> relationshipActionListener?.onActionStateReceived(result) }
    }

    private fun injectDependencies() {
        Injector.getInjector().inject(this)
    }

    private fun inflateBinding() {
        binding = PremiumCarouselCardBinding.inflate(LayoutInflater.from(context), this, true)
    }

    /**
     * Card state: the card's own subtitle in the smaller secondary style under a black heading.
     */
    private fun showFirstState(state: ShowCarouselCard) {
        TextViewCompat.setTextAppearance(binding.subtitleText, R.style.Text_12_Secondary_Regular)
        TextViewCompat.setTextAppearance(binding.headingText, R.style.Text_14_Black_Medium)
        setCommonUI(state.cardData)

        binding.subtitleText.text = state.cardData.subtitle
    }

    /**
     * Write-message state: the subtitle shows the state's message in larger black text, and the
     * heading is greyed out.
     */
    private fun showSecondState(state: ShowWriteMessage) {
        TextViewCompat.setTextAppearance(binding.subtitleText, R.style.Text_14_Black_Regular)
        TextViewCompat.setTextAppearance(binding.headingText, R.style.Text_14_Light_grey_Regular)
        setCommonUI(state.data)

        binding.subtitleText.text = state.message
    }

    private fun setCommonUI(data: PremiumCarouselCardData) {
        binding.setImagePath(data.imagePath)
        binding.setDisplayName(data.displayName)
        binding.setRecentlyJoined(data.recentlyJoined)
        binding.setGender(data.gender)
        // Only the exact tag "select" gets the select crown and label; every other value, null
        // included, falls back to the plus crown.
        if (data.membershipTag == "select") {
            binding.crownImage.setImageResource(R.drawable.ic_carousal_crown_select)
            binding.membershipText.text = context.resources.getString(R.string.membership_select)
        } else {
            binding.crownImage.setImageResource(R.drawable.ic_carousal_crown)
            binding.membershipText.text = context.resources.getString(R.string.membership_plus)
        }
        // The listener is replaced on each render, so a tap opens chat for the profile of the most
        // recently rendered data.
        binding.chatButton.setOnClickListener {

            ChatNavigator.openChat(
                context,
                data.imagePath,
                data.gender,
                ChatArgsFactory.create(
                    context,
                    data.id,
                    snowPlowBatchTracker = snowPlowBatchTracker,
                    trueViewTracking = trueViewTracking,
                    eventJourney = eventJourney
                )
            )
        }
    }

    override fun onLoading() {
        binding.loadingView.visibility = View.VISIBLE
    }

    private val stateObserver: Observer<PremiumCarouselState>

    /**
     * Set only by stateObserver; calling renderState directly does not update it.
     */
    var lastUIState: PremiumCarouselState? = null

    private fun renderLastState() {
        lastUIState?.let { state ->
            renderState(state)
        }
    }

    fun clearImage() {
        binding.profileImage.setImageDrawable(null)
    }

    /**
     * The journey is also forwarded to the relationship manager, which init always creates, so the
     * isInitialized check always passes after construction.
     */
    fun attachEventJourney(profileCardData: ProfileCardData?, eventJourney: EventJourney) {
        this.eventJourney = eventJourney
        if (::relationshipViewManager.isInitialized) {
            relationshipViewManager.initEventJourney(eventJourney)
        }
    }

    // Holds back state rendering while an animation runs; the last state is rendered on release.
    val animLock: AnimationLock = object : AnimationLock {
        private var locked = false
        override fun isLocked(): Boolean {
            return locked
        }

        override fun lock() {
            locked = true
        }

        override fun release() {
            locked = false
            // Drawing lastUIState here catches up on any state that arrived while the lock was
            // held, because the observer stores each state before renderState can drop it.
            renderLastState()
        }
    }

    /**
     * The observer is assigned first, and then come inflation, injection and view binding;
     * bindViews needs both the binding and the injected fields.
     */
    init {
        stateObserver = Observer<PremiumCarouselState> { uiState ->
            uiState?.let {
                lastUIState = it
                renderState(it)
            }
        }
        inflateBinding()
        injectDependencies()
        bindViews()
    }


    /**
     * Compares case-insensitively with the lowercased text of MALE: "Male" or "MALE" gives MALE,
     * and any other stored value gives FEMALE.
     */
    private val gender: GenderEnum
        get() {
            val gender = preferenceHelper.memberInfo.gender
            return if (gender.lowercase() == GenderEnum.MALE.toString().lowercase())
                GenderEnum.MALE
            else GenderEnum.FEMALE
        }

    /**
     * Returns true only when the state is a ShowChatEvent it has handled by opening
     * PrivateChatActivity; the bundle carries the chat data plus a payment referral tagged
     * "chatnow" and built from eventJourney. Any other state returns false.
     */
    override fun onActionStateReceived(state: ProfileCardState): Boolean {
        return when (state) {
            is ShowChatEvent -> {
                val intent = Intent(context, PrivateChatActivity::class.java)
                val bundle = state.chatData.toBundle()
                bundle.putParcelable(
                    "payment_referral",
                    PaymentUtils.getPaymentReferralModel(eventJourney, "chatnow")
                )
                intent.putExtras(bundle)
                context.startActivity(intent)
                true
            }
            else -> {
                false
            }
        }
    }


    /**
     * While the lock is held the state is skipped, not queued; states other than the two card
     * types are ignored.
     */
    fun renderState(state: PremiumCarouselState) {
        if (!animLock.isLocked()) {
            when (state) {
                is ShowCarouselCard -> showFirstState(state)
                is ShowWriteMessage -> showSecondState(state)
                else -> {}
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // observeForever is used because a view has no lifecycle owner; the matching
        // removeObserver in onDetachedFromWindow is what stops the view model from holding this
        // view.
        viewModel.states.observeForever(stateObserver)
        startRelationshipManager()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        viewModel.states.removeObserver(stateObserver)
        // Any exception from stop is printed and swallowed, so detaching still finishes.
        try {
            relationshipViewManager.stop()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    override fun onError() {
        binding.loadingView.visibility = View.GONE
    }

    override fun onSuccess() {
        binding.loadingView.visibility = View.GONE
    }

    /**
     * Both presenters get the same id; the relationship request carries a MetaKey built from
     * eventJourney.
     */
    fun setProfile(profileId: String) {
        viewModel.loadProfile(profileId)
        relationshipViewModel.setProfile(profileId, MetaKey(eventJourney))
    }

    fun setInitialized(b: Boolean) {
    }
}
