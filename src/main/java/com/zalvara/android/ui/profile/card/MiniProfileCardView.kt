/*
 * A ConstraintLayout card that shows a mini profile, injects its own dependencies when built, and
 * follows three LiveData streams from the injected ProfileCardView3 while attached to a window.
 * Photo state rebinds the profile, navigation swaps one photo-request panel inside flPhotoRequest,
 * and action state goes to profileCardActionListener or falls back to a mask, a dialog or hiding
 * the mask. A CarouselSceneRouter drives the relationship container and forwards its responses to
 * relationshipActionListener. Callers must call initWithEventJourney before setProfile, because
 * setProfile reads the lateinit eventJourney.
 */
package com.zalvara.android.ui.profile.card

import javax.inject.Named
import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.transition.Scene

import cardview.ProfileCardActionsView

import com.zalvara.android.data.preference.AppPreferenceHelper
import com.zalvara.android.data.retrofitwrapper.Resource
import com.zalvara.android.model.relationship.ActionResponse
import com.zalvara.android.model.relationship.MetaKey
import com.zalvara.android.ui.profile.detail.data.GenderEnum
import com.zalvara.android.ui.profile.itsamatch.ExperimentBucket
import com.zalvara.android.ui.relationship.views.BaseRelationshipView
import com.telishaadi.android.R

import databinding.ContainerMaskBinding
import databinding.MiniProfileCardBinding
import databinding.PhotoRequestBinding
import databinding.PhotoRequestDetailsBinding
import databinding.PhotoRequestSentBinding

import delegates.MiniProfileCardData

import app.chat.di.Injector

import javax.inject.Inject

import app.chat.dialog.EventJourney

import app.relationship.state.RelationshipPresenter

import app.chat.listener.ActionStateListener
import app.chat.block.ErrorState2
import app.chat.listener.HiddenState
import app.chat.listener.PhotoComingSoonState
import app.chat.listener.PhotoPendingState
import app.chat.listener.PhotoSentState
import app.chat.listener.PhotoShownNavigation
import app.chat.listener.ProfileCardNavigation
import app.chat.listener.ProfileCardState
import app.chat.listener.ProfileCardUiState
import app.chat.listener.ProfileCardView3
import app.chat.listener.ProfileLoaded
import app.chat.listener.ProfileUpdate
import app.chat.listener.ShowMaskEvent2
import app.chat.listener.ShowPhotoVisibleOnAcceptState
import app.chat.listener.ShowPhotoVisibleToPremiumState

import app.contact.RelationshipRepositoryImpl

import app.minovik.CarouselSceneRouter

import foc.FocUseCase

class MiniProfileCardView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), ProfileCardActionsView {
    /**
     * Set only by setProfile; showPhotoRequestSentWithName checks isInitialized before reading the
     * name.
     */
    private lateinit var currentProfile: MiniProfileCardData
    @Inject
    lateinit var repo: RelationshipRepositoryImpl
    @Inject
    lateinit var viewModel: ProfileCardView3
    @Inject
    lateinit var relationshipViewModel: RelationshipPresenter
    lateinit var relationshipViewManager: BaseRelationshipView
    /**
     * Its value at router creation is handed to CarouselSceneRouter, so a listener assigned later
     * reaches the router only when setViewModelForRelationship builds a new one;
     * handleProfileCardAction reads it afresh for each state.
     */
    var profileCardActionListener: ActionStateListener<ProfileCardState>? = null
    /**
     * Read at call time inside the router's response callback, so it can be assigned before or
     * after the router is built.
     */
    var relationshipActionListener: ActionStateListener<Resource<ActionResponse>>? = null
    lateinit var eventJourney: EventJourney

    lateinit var binding: MiniProfileCardBinding
    /**
     * The last navigation state handled; an equal incoming state is skipped, so the same panel is
     * not inflated twice.
     */
    var currentPhotoRequestViewState: ProfileCardNavigation? = null

    /**
     * Inflation comes first so that binding exists; injection then fills the fields that later
     * calls such as getGender depend on.
     */
    init {
        inflateBinding()
        injectDependencies()
    }

    private fun inflateBinding() {
        val layoutInflater = LayoutInflater.from(context)
        // With attachToRoot set to true, the inflated layout becomes this view's child.
        binding = MiniProfileCardBinding.inflate(layoutInflater, this, true)
    }

    @Inject
    lateinit var preferenceHelper: AppPreferenceHelper

    @Inject
    lateinit var focUsecase: FocUseCase

    @Inject
    @field:Named("whatsappCta") lateinit var whatsappExperiment: ExperimentBucket

    @Inject
    @field:Named("viewContactOnCarousel") lateinit var viewContactOnCarouselExperiment: ExperimentBucket

    private fun injectDependencies() {
        Injector.getInjector().inject(this)
    }

    /**
     * This function is used to attach event journey to view
     * */
    fun initWithEventJourney(profileCardData: ProfileCardActionsView? = null, eventJourney: EventJourney) {
        // bindViewModel builds the router if it is absent, so the check below finds it and passes
        // it the journey; the journey is also kept for setProfile and for any router built later.
        bindViewModel()
        viewModel.setEventJourney(eventJourney)
        this.eventJourney = eventJourney
        if (this::relationshipViewManager.isInitialized)
            relationshipViewManager.initEventJourney(eventJourney)
    }

    private fun bindViewModel() {
        binding.cardView = this
        setupRelationshipManager()
    }

    /**
     * The observers are kept in fields so that onDetachedFromWindow removes the same instances
     * that observeForever registered; observeForever has no lifecycle owner, so only these
     * removals end the subscriptions.
     */
    private val cardDataObserver = Observer<ProfileCardUiState> { handleCardData(it) }

    val photoRequestViewStateObserver = Observer<ProfileCardNavigation> { handlePhotoRequestState(it) }

    val profileCardActionStateObserver = Observer<ProfileCardState> { handleProfileCardActionState(it) }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Each attach registers again, and the matching removals on detach keep one registration
        // per attached period.
        viewModel.getPhotoState().observeForever(cardDataObserver)
        viewModel.getNavigation().observeForever(photoRequestViewStateObserver)
        viewModel.getState().observeForever(profileCardActionStateObserver)
        startRelationshipViewManager()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        viewModel.getPhotoState().removeObserver(cardDataObserver)
        viewModel.getNavigation().removeObserver(photoRequestViewStateObserver)
        viewModel.getState().removeObserver(profileCardActionStateObserver)
        // If no router was ever built, reading the lateinit throws
        // UninitializedPropertyAccessException, and this catch absorbs it.
        try {
            relationshipViewManager.stop()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun startRelationshipViewManager() {
        if (this::relationshipViewManager.isInitialized)
            relationshipViewManager.start()
    }

    private fun setupRelationshipManager() {
        if (!this::relationshipViewManager.isInitialized) {
            // Built only once; a later replacement goes through setViewModelForRelationship.
            relationshipViewManager = CarouselSceneRouter(
                    context, relationshipViewModel, getGender(), whatsappExperiment, viewContactOnCarouselExperiment,
                    this.profileCardActionListener
            )
            binding.relationshipContainer.setupWithManager(relationshipViewManager)
            relationshipViewManager.setActionResponseListener {
                relationshipActionListener?.onActionStateReceived(it)
            }
        }
    }

    /**
     * Compares the stored gender with MALE's name, ignoring case. For example, "Male" gives MALE,
     * while any other value, including an empty one, gives FEMALE.
     */
    private fun getGender(): GenderEnum =
            if (preferenceHelper.memberInfo.gender.lowercase() == GenderEnum.MALE.toString().lowercase()) GenderEnum.MALE else GenderEnum.FEMALE

    private fun handleCardData(f: ProfileCardUiState?) {
        f?.let {
            when (it) {
                is ProfileLoaded -> {
                    // The cast requires a MiniProfileCardData; any other profile type throws
                    // ClassCastException.
                    setVariables(it.profile as MiniProfileCardData)
                }
                is ProfileUpdate -> {
                    updateProfileBinding(it.previousProfile as MiniProfileCardData, it.profile as MiniProfileCardData)
                }
                else -> {
                }
            }
        }
    }

    private fun updateProfileBinding(previousProfile: MiniProfileCardData, profile: MiniProfileCardData) {
        binding.profile = profile
    }

    private fun handleProfileCardActionState(o: ProfileCardState?) {
        o?.let {
            handleProfileCardAction(it)
            // clearState runs after every non-null state, whether the listener consumed it or the
            // fallback ran.
            viewModel.clearState()
        }
    }

    private fun handleProfileCardAction(it: ProfileCardState) {
        // A listener that returns true suppresses the built-in handling; with no listener the
        // elvis yields false. For example, an ErrorState2 with no listener shows an AlertDialog.
        val handled = profileCardActionListener?.onActionStateReceived(it) ?: false
        if (!handled) {
            when (it) {
                is ShowMaskEvent2 -> {
                    showMaskMessage(it.maskData)
                }
                is ErrorState2 -> {
                    showDialog(it.title, it.msg)
                }
                else -> {
                    if (it is HiddenState) {
                        hideMask()
                    } else {
                    }
                }
            }
        }
    }

    /**
     * Empties and collapses the frame that the photo-request panels fill through Scene.
     */
    private fun hidePhotoRequest() {
        binding.flPhotoRequest.removeAllViews()
        binding.flPhotoRequest.visibility = View.GONE
    }

    private fun hideMask() {
        binding.flContainerMask.removeAllViews()
        binding.flContainerMask.visibility = View.GONE
    }

    fun clearProfileImage() {
        binding.profileImage.setImageDrawable(null)
    }

    private fun setVariables(profile: MiniProfileCardData) {
        binding.profile = profile
        binding.maskData = profile.maskData
    }

    private fun handlePhotoRequestState(it: ProfileCardNavigation?) {
        // A null state, or one equal to the last handled state, changes nothing, so a repeated
        // emission of the same state inflates its panel only once.
        if (it != null && it != currentPhotoRequestViewState) {
            when (it) {
                is PhotoComingSoonState -> {
                    showPhotoNotAdded(it.isMale)
                }
                is PhotoPendingState -> {
                    showPhotoComingSoon(it.isMale)
                }
                // Matched with equals rather than with is, so this branch covers a single value.
                PhotoShownNavigation -> {
                    hidePhotoRequest()
                }
                is ShowPhotoVisibleOnAcceptState -> {
                    showPhotoRequestSentWithName(it.isMale)
                }
                is ShowPhotoVisibleToPremiumState -> {
                    showPhotoRequestDetails(it.isMale, it.data)
                }
                is PhotoSentState -> {
                    showPhotoRequestSent(it.isMale)
                }
            }
            // Recorded after dispatch, including for PhotoShownNavigation, so a later equal state
            // is skipped.
            currentPhotoRequestViewState = it
        }
    }

    //Showing photo request details
    private fun showPhotoRequestDetails(maleOrFemale: Boolean, data: Map<String, String>) {
        // Each panel method follows the same steps: make the frame visible, inflate a fresh layout
        // without attaching it, bind its values, then call Scene.enter. Scene.enter removes the
        // frame's current children and adds the new root, so only one panel shows at a time.
        binding.flPhotoRequest.visibility = View.VISIBLE
        val photoRequestBinding = PhotoRequestDetailsBinding.inflate(LayoutInflater.from(context), binding
                .flPhotoRequest, false)
        photoRequestBinding.details = data
        val transition = Scene(binding.flPhotoRequest, photoRequestBinding.root)
        transition.enter()
    }

    private fun showPhotoRequestSent(maleOrFemale: Boolean) {
        binding.flPhotoRequest.visibility = View.VISIBLE
        val photoRequestBinding = PhotoRequestBinding.inflate(LayoutInflater.from(context), binding.flPhotoRequest, false)
        photoRequestBinding.isMale = maleOrFemale
        // true selects the "him" string and false the "her" string.
        photoRequestBinding.message = if (maleOrFemale) context.getString(R.string.you_sent_him_photo_request) else context.getString(R.string.you_sent_her_photo_request)
        val transition = Scene(binding.flPhotoRequest, photoRequestBinding.root)
        transition.enter()
    }

    private fun showPhotoRequestSentWithName(maleOrFemale: Boolean) {
        binding.flPhotoRequest.visibility = View.VISIBLE
        val photoRequestBinding = PhotoRequestSentBinding.inflate(LayoutInflater.from(context), binding
                .flPhotoRequest, false)

        // Without a profile from setProfile, the message stays unbound.
        if (this::currentProfile.isInitialized) {
            val username = currentProfile.name
            val message = if (maleOrFemale) context.getString(R.string.you_sent_her_photo_request_his, username)
            else
                context.getString(R.string.you_sent_her_photo_request_her, username)
            photoRequestBinding.message = message
        }
        val transition = Scene(binding.flPhotoRequest, photoRequestBinding.root)
        transition.enter()
    }

    private fun showMaskMessage(maskData: Map<String, String>) {
        binding.flContainerMask.visibility = View.VISIBLE
        val maskBinding = ContainerMaskBinding.inflate(LayoutInflater.from(context), binding.flContainerMask, false)
        // Fixes the mask text at 14sp, whatever size the layout sets.
        maskBinding.maskText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14F)
        maskBinding.viewModel = viewModel
        maskBinding.maskData = maskData
        // A tap reveals maskContainer; this view never hides it again.
        maskBinding.root.setOnClickListener {
            onMaskClicked(maskBinding, it)
        }
        val transition = Scene(binding.flContainerMask, maskBinding.root)
        transition.enter()
    }

    private fun onMaskClicked(maskBinding: ContainerMaskBinding, it: View?) {
        maskBinding.maskContainer.visibility = View.VISIBLE
    }

    private fun showPhotoComingSoon(maleOrFemale: Boolean) {
        binding.flPhotoRequest.visibility = View.VISIBLE
        val photoRequestBinding = PhotoRequestBinding.inflate(LayoutInflater.from(context), binding.flPhotoRequest, false)
        photoRequestBinding.isMale = maleOrFemale
        photoRequestBinding.message = context.getString(R.string.photo_coming_soon)
        val transition = Scene(binding.flPhotoRequest, photoRequestBinding.root)
        transition.enter()
    }

    private fun showPhotoNotAdded(maleOrFemale: Boolean) {
        binding.flPhotoRequest.visibility = View.VISIBLE
        val photoRequestBinding = PhotoRequestBinding.inflate(LayoutInflater.from(context), binding.flPhotoRequest, false)
        photoRequestBinding.isMale = maleOrFemale
        photoRequestBinding.message = context.getString(R.string.photo_not_added)
        // Of the photo-request panels, only this one binds viewModel.
        photoRequestBinding.viewModel = viewModel
        val transition = Scene(binding.flPhotoRequest, photoRequestBinding.root)
        transition.enter()
    }

    private fun showDialog(title: String, msg: String) {
        val builder = AlertDialog.Builder(context)
        builder.setTitle(title).setMessage(msg)
                .setPositiveButton("OK", null)
        builder.show()
    }


    /**
     * These three ProfileCardActionsView callbacks only toggle the progress bar: visible while an
     * action runs, gone on error or success.
     */
    override fun showProgress() {
        binding.progressBar.visibility = View.VISIBLE
    }

    override fun onError() {
        binding.progressBar.visibility = View.GONE
    }

    override fun onSuccess() {
        binding.progressBar.visibility = View.GONE
    }

    fun setProfile(profile: MiniProfileCardData) {
        // Stored first so later photo-request panels can read the name. eventJourney must already
        // be set by initWithEventJourney, or reading it throws
        // UninitializedPropertyAccessException.
        this.currentProfile = profile
        viewModel.updateProfile(profile)
        // Uses the injected presenter, not one passed to setViewModelForRelationship.
        relationshipViewModel.setProfile(profile.id, MetaKey(eventJourney))
    }

    fun setViewModelForRelationship(relationshipViewModel: RelationshipPresenter) {
        // The old router is stopped before it is replaced, so it does not keep running beside the
        // new one.
        if (this::relationshipViewManager.isInitialized) relationshipViewManager.stop()
        relationshipViewManager = CarouselSceneRouter(
                context, relationshipViewModel, getGender(), whatsappExperiment, viewContactOnCarouselExperiment,
                this.profileCardActionListener
        )
        // The journey is passed before setupWithManager and start, so the router has it from its
        // first start; the response listener is attached after start.
        if (this::eventJourney.isInitialized) relationshipViewManager.initEventJourney(eventJourney)
        binding.relationshipContainer.setupWithManager(relationshipViewManager)
        startRelationshipViewManager()
        relationshipViewManager.setActionResponseListener { relationshipActionListener?.onActionStateReceived(it) }
    }

    fun setInitialized(initialized: Boolean) {

    }
}
