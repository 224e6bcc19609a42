/*
 * Renders one card of a stacked inbox: it loads a member's profile by id and fills in the card's
 * avatar, details, verification badge, invitation message, expiring tag and action status. Data
 * flows one way: bindData posts the id to profileIdStream, the lazy switchMap asks ProfileLoader
 * for that profile, and this holder, registered as the observer in onAttach, gets each Resource in
 * onChanged and passes its data to setData. onAttach and onDetached must come in pairs, because
 * the observer is registered with observeForever and stays registered until onDetached removes it.
 * The init block injects dependencies first and then builds the relationship view manager that
 * drives the accept and decline buttons in ctaView.
 */
package com.zalvara.android.ui.inbox.stack.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.Drawable
import android.text.Spanned
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.switchMap
import androidx.transition.Scene
import androidx.transition.TransitionManager
import com.zalvara.android.data.preference.IPreferenceHelper
import com.zalvara.android.data.preference.getGender
import com.zalvara.android.data.retrofitwrapper.Resource
import com.zalvara.android.model.relationship.ACTIONS
import com.zalvara.android.model.relationship.MetaKey
import com.zalvara.android.repo.profile.decorators.DECORATOR
import com.zalvara.android.ui.app_rating.AppRatingEvent
import com.zalvara.android.ui.inbox.expiring.ExpiringTagUseCase
import com.zalvara.android.ui.inbox.stack.VerificationPopHelper
import com.zalvara.android.ui.inbox.stack.relationships.StackRelationshipViewManager
import com.zalvara.android.ui.profile.detail.data.Profile
import com.zalvara.android.ui.profile.detail.data.RelationshipActions
import com.zalvara.android.ui.profile.detail.data.Verification
import com.zalvara.android.ui.relationship.views.BaseRelationshipView
import com.zalvara.android.ui.relationship.views.ICTAViewManager
import com.zalvara.android.utils.CallToAction
import com.zalvara.android.utils.ZalvaraUtils
import com.zalvara.android.utils.parseHtml
import com.zalvara.android.utils.extensions.setDrawableStart
import com.zalvara.android.utils.tracking.FirebaseTracking
import com.zalvara.android.utils.transformation.CircleCropTransformation
import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso
import com.telishaadi.android.R
import apprating.AppRatingLauncher
import app.chat.block.ProfileViewModelContract
import app.profile.source.ProfileLoader
import app.relationship.state.MemberConnectState
import app.relationship.state.RelationshipPresenter
import app.chat.di.Injector
import app.chat.listener.ActionStateListener
import foc.FocUseCase
import databinding.CtaSceneBinding
import databinding.StackProfileBinding
import java.lang.ref.WeakReference
import javax.inject.Inject

/**
 * The plain accept and decline callbacks run for button taps and dispatched actions, while the
 * AutoSwipe variants get the profile id from the relationship manager's own callbacks.
 */
class StackProfileViewHolder(
  private val rootItemView: StackProfileBinding,
  private val weakReference: WeakReference<AppCompatActivity>,
  private val acceptForClick: () -> Unit,
  private val acceptForClickForAutoSwipe: (profileID: String) -> Unit,
  private val declineForClick: () -> Unit,
  private val declineForClickForAutoSwipe: (profileID: String) -> Unit,
  private val itemClickListener: (StackInboxAdapterV3.StackProfileVH, Int) -> Unit,
  private val upgradeForClick: (context: Context, type: String) -> Unit,
  private val eventJourney: ICanProvideEventJourney,
  private val profileDecorator: ProfileLoader,
) : StackInboxAdapterV3.StackProfileVH(rootItemView.root), ActionStateListener<MemberConnectState>, Observer<Resource<Profile>> {

  override fun onChanged(value: Resource<Profile>?) {
    // Only resources that carry data are rendered, so a resource without data leaves the card
    // showing whatever it showed before.
    value?.data?.let(this::setData)
  }

  /**
   * Hides the tag when the use case forbids it; otherwise it maps expiryStatus to the enum with
   * valueOf, treating a null status as not_expiring. An unknown status string makes valueOf throw,
   * and setData catches that. While a tag is visible, the name is narrowed from 12 to 8 ems to
   * make room for it.
   */
  @SuppressLint("SetTextI18n")
  private fun configureExpiringTag(profile: Profile) {
    with(profile) {
      if (!expiringTagUseCase.canShowTag()) {
        rootItemView.tvExpiringTag.visibility = View.GONE
        return
      }

      val wrapper = RelationshipActions.EnumExpiringStates.valueOf(relationshipActions?.expiryStatus ?: RelationshipActions.EnumExpiringStates.not_expiring.name)
      val expiryDaysLeft = relationshipActions.expiryDaysLeft
      val blue = ContextCompat.getColor(rootItemView.root.context, R.color.expiring_soon_color)
      val check = rootItemView.tvExpiringTag
      when (wrapper) {
        RelationshipActions.EnumExpiringStates.not_expiring -> {
          check.visibility = View.GONE
          rootItemView.tvProfileName.setMaxEms(12)
        }

        RelationshipActions.EnumExpiringStates.expiring, RelationshipActions.EnumExpiringStates.expiring_soon -> {
          rootItemView.tvProfileName.setMaxEms(8)
          check.visibility = View.VISIBLE
          // For example, an expiryDaysLeft of 3 shows as "3d".
          check.text = "${expiryDaysLeft}d"
          check.setTextColor(blue)
          check.setDrawableStart(ContextCompat.getDrawable(rootItemView.root.context, R.drawable.wrapped_ic_clock_expiring_soon_12dp))
        }

        RelationshipActions.EnumExpiringStates.expiring_today -> {
          rootItemView.tvProfileName.setMaxEms(8)
          check.visibility = View.VISIBLE
          check.text = "Expiring\nToday"
          check.setTextColor(blue)
          check.setDrawableStart(ContextCompat.getDrawable(rootItemView.root.context, R.drawable.wrapped_ic_clock_expiring_soon_12dp_shifted_12dp_top))
        }

        else -> {}
      }
    }
  }

  /**
   * The age argument is the combined age-and-height string, which always contains ", ", so in
   * practice the profession divider depends only on whether the profession is present.
   */
  private fun configureTextDivider(profile: Profile, age: String) {
    val showProfessionDivider = !profile.briefInfo.profession.isNullOrEmpty() && age.isNotEmpty()
    val showLocationDivider = profile.briefInfo.motherTongue.isNotEmpty() && profile.briefInfo.location.isNotEmpty()
    rootItemView.ivProfessionDivider.visibility = if (showProfessionDivider) View.VISIBLE else View.GONE
    rootItemView.ivLocationDivider.visibility = if (showLocationDivider) View.VISIBLE else View.GONE
  }

  /**
   * Copies only shield_state and verified_proofs into a new Verification, and that object decides
   * whether the badge shows and which color it takes. A hidden badge returns early, before any
   * click listener is set.
   */
  private fun configureVerificationBadge(profile: Profile) {
    val verification = with(profile.verification) {
      Verification(
        shield_state = shield_state,
        verified_proofs = verified_proofs
      )
    }

    rootItemView.ivVerification.visibility = when (verification.shouldShowBadge) {
      true -> View.VISIBLE
      else -> View.GONE
    }

    if (!verification.shouldShowBadge) return

    if (verification.isGreen()) {
      rootItemView.ivVerification.setImageResource(R.drawable.ic_profile_card_verify_green)
    } else {
      rootItemView.ivVerification.setImageResource(R.drawable.ic_profile_card_verify_yellow)
    }

    // Tapping the badge opens the proofs popup, anchored on the name and badge views, and logs a
    // tracking event.
    rootItemView.ivVerification.setOnClickListener {
      VerificationPopHelper().showVerificationProofsPopup(rootItemView.ivVerification.context, verification.verified_proofs, rootItemView.tvProfileName, rootItemView.ivVerification)
      FirebaseTracking.trackEvent("qr_verified_shield_clicked")
    }
  }

  /**
   * Inflates the two-button layout without attaching it, because the Scene and
   * TransitionManager.go place it inside ctaView. The listeners and the decline label are then set
   * on the binding that was just shown.
   */
  fun configureSceneFor2Buttons() {
    val ctaBinding = CtaSceneBinding.inflate(LayoutInflater.from(rootItemView.root.context), rootItemView.ctaView, false)
    changeScene(createScene(ctaBinding))
    ctaBinding.btnAccept.setOnClickListener { acceptForClick() }
    ctaBinding.btnDecline.setOnClickListener { declineForClick() }
    ctaBinding.btnDecline.text = CallToAction.getDeclineButtonName(rootItemView.root.context)
  }

  /**
   * The message block shows only when a message value exists. The text goes through updateMsg and
   * then HTML parsing. An actionType of "upgrade" shows the lock and sends the action to the
   * upgrade flow; any other type offers "more", which opens the profile.
   */
  private fun configureMessageStateV2(profile: Profile) {
    val message = profile.invitationData?.message?.value
    val lockMsgState = profile.invitationData?.message?.actionType

    message?.let { msg ->
      rootItemView.layoutMessage.visibility = View.VISIBLE

      rootItemView.tvMessage.maxEms = 48
      val parsedMsg = ZalvaraUtils.updateMsg(msg, profile)
      val spanned: Spanned = parsedMsg.parseHtml()

      if ("upgrade" == lockMsgState) {
        imgMessageLock.visibility = View.VISIBLE
        rootItemView.tvMessageAction.text = rootItemView.root.context.getString(R.string.upgrade)
        rootItemView.tvMessageAction.setOnClickListener { v -> upgradeForClick(v.context, "quickresponse_accept") }
      } else {
        imgMessageLock.visibility = View.GONE
        rootItemView.tvMessageAction.text = rootItemView.root.context.getString(R.string.more)
        rootItemView.tvMessageAction.setOnClickListener {
          openProfile()
          FirebaseTracking.trackEvent("qr_msg_state_open_profile")
        }
      }

      rootItemView.tvMessage.text = spanned
    } ?: run {
      rootItemView.layoutMessage.visibility = View.GONE
    }
  }

  /**
   * The injected fields are filled by the Injector call at the start of init, and they are read
   * only after that call.
   */
  @Inject
  lateinit var prefHelper: IPreferenceHelper

  private val TAG = "SPVH"

  /**
   * Holds the last image URL that was loaded, so a rebind with the same URL skips reloading. A
   * null URL is never stored here.
   */
  var mPhotoUrl: String? = null
  /**
   * Assigned in setData, so reading it before the first profile arrives throws.
   */
  lateinit var mData: Profile
  /**
   * A copy of the provided journey with only flowName replaced. It is given to the relationship
   * manager and to each MetaKey in bindData.
   */
  private var evtJourney = eventJourney.provideEventJourney().copy(flowName = "inbox-interest_stack_CTA")

  val ivProfilePic = rootItemView.ivProfilePic
  val imgMessageLock = rootItemView.imgMessageLock
  var relationshipViewManager: BaseRelationshipView? = null

  @Inject
  lateinit var appRatingLauncher: AppRatingLauncher

  @Inject
  lateinit var relationshipViewModel: RelationshipPresenter

  @Inject
  lateinit var repo: ProfileViewModelContract

  @Inject
  lateinit var focUsecase: FocUseCase

  @Inject
  lateinit var expiringTagUseCase: ExpiringTagUseCase

  private fun changeScene(scene: Scene) {
    TransitionManager.go(scene)
  }

  /**
   * The scene root is ctaView, so going to the scene replaces ctaView's children with the
   * binding's root and runs the default transition.
   */
  private fun createScene(binding: ViewDataBinding): Scene {
    return Scene(rootItemView.ctaView, binding.root)
  }

  /**
   * Matches "Female" without regard to case; any other value, null included, gets the male
   * placeholder.
   */
  private fun loadPlaceHolderImage(gender: String?): Drawable? {
    return when {
      gender.equals("Female", true) -> {
        ContextCompat.getDrawable(rootItemView.root.context, R.drawable.ic_female_round_placeholder_150dp)
      }

      else -> {
        ContextCompat.getDrawable(rootItemView.root.context, R.drawable.ic_male_round_placeholder_150dp)
      }
    }
  }

  /**
   * For example, age 28 and height "5ft 4in" give "28, 5ft 4in".
   */
  private fun makeAgeAndHeight(profile: Profile): String {
    return profile.briefInfo.age.toString() + ", " + profile.briefInfo.height
  }

  /**
   * For example, "Hindi" with caste "Iyer" gives "Hindi, Iyer"; with a null or empty caste it
   * gives "Hindi"; with an empty language and caste "Iyer" it gives ", Iyer".
   */
  private fun makeLanguageAndCaste(mini: Profile): String {
    val language = mini.briefInfo.motherTongue
    val caste = mini.briefInfo.caste

    val languageProcessed = language.takeUnless { it.isNullOrEmpty() } ?: ""
    val casteProcessed = caste?.takeUnless { it.isNullOrEmpty() }?.let { ", $it" } ?: ""

    return languageProcessed + casteProcessed
  }

  private fun openProfile() {
    // adapterPosition is read when the click happens, so the listener gets the holder's current
    // position, not the one it had when bound.
    itemClickListener(this, adapterPosition)
  }

  /**
   * Any exception is printed and swallowed, so a failure partway through leaves the views set
   * before it updated and the rest unchanged.
   */
  private fun setData(profile: Profile) {
    this.mData = profile
    try {
      rootItemView.layoutProfile.setOnClickListener {
        openProfile()
      }

      // Takes the semiLargeImage of the first photo flagged as the profile photo. With no such
      // photo the URL is empty, which leads to the gender placeholder.
      val photo = profile.photoDetails.photos.filter { it.isProfilePhoto }.let { if (it.isEmpty()) "" else it.first().semiLargeImage }
      setUserAvatar(profile.basic.gender, photo)
      ZalvaraUtils.setMemberShipTag(profile.toMiniData(), rootItemView.membershipTag)

      val ageAndHeight = makeAgeAndHeight(profile)
      // This is placeholder text; configureExpiringTag replaces it for every state that shows the
      // tag.
      rootItemView.tvExpiringTag.text = "Expiring in xd"
      rootItemView.tvProfileName.text = profile.basic.displayName
      rootItemView.tvProfession.text = profile.briefInfo.profession
      rootItemView.tvLanguageCaste.text = makeLanguageAndCaste(profile)
      rootItemView.tvLocation.text = profile.briefInfo.location
      rootItemView.tvAgeHeight.text = ageAndHeight
      // Both dividers are reset to hidden first, and configureTextDivider then shows only those
      // that have text on both sides.
      rootItemView.ivProfessionDivider.visibility = View.GONE
      rootItemView.ivLocationDivider.visibility = View.GONE

      configureTextDivider(profile, ageAndHeight)
      configureVerificationBadge(profile)
      configureMessageStateV2(profile)
      configureExpiringTag(profile)

      // The status line shows, with its text, only when actionstatustext is non-null.
      rootItemView.tvActionStatus.visibility = when (profile.invitationDetails?.actionstatustext) {
        null -> View.GONE
        else -> View.VISIBLE.apply { rootItemView.tvActionStatus.text = profile.invitationDetails?.actionstatustext }
      }
    } catch (e: Exception) {
      e.printStackTrace()
    }
  }

  private fun setPlaceHolderImage(gender: String?) {
    rootItemView.ivPlaceholder.apply {
      visibility = View.VISIBLE
      setImageDrawable(loadPlaceHolderImage(gender))
    }
  }

  /**
   * Skips all work when the URL matches the last one loaded. Otherwise it clears both image views
   * and then shows either the placeholder, for a null or empty URL, or the real photo.
   */
  private fun setUserAvatar(gender: String?, url: String?) {
    if (mPhotoUrl == url) return
    url?.let { mPhotoUrl = it }

    ivProfilePic.apply {
      setImageDrawable(null)
      visibility = View.VISIBLE
    }

    rootItemView.ivPlaceholder.apply {
      setImageDrawable(null)
      visibility = View.GONE
    }

    var spacing: Int // spacing between image and the circle border

    when {
      url.isNullOrEmpty() -> {
        setPlaceHolderImage(gender)
        ivProfilePic.background = null
        ivProfilePic.visibility = View.GONE
      }
      else -> {
        rootItemView.ivPlaceholder.visibility = View.GONE

        val radius = rootItemView.root.context.resources.getDimension(R.dimen.quick_response_avatar_quality)
        ivProfilePic.setBackgroundResource(R.drawable.circle_img_light_grey_border)
        // setPadding takes pixels, so the photo sits 2 px inside the grey border on every side.
        spacing = 2
        ivProfilePic.setPadding(spacing, spacing, spacing, spacing)
        // The circle crop uses the dimen value as its radius, truncated to an int. If the load
        // fails, the placeholder is shown in its place.
        Picasso.with(rootItemView.root.context).load(url)
          .transform(CircleCropTransformation(radius.toInt(), 1))
          .into(ivProfilePic, object : Callback {
            override fun onSuccess() {
            }

            override fun onError() {
              setPlaceHolderImage(gender)
            }
          })
      }
    }
  }

  /**
   * The presenter is told the profile first, along with the CTA journey. Posting the id then
   * triggers the switchMap load, which happens only while profileDataSource has an observer, that
   * is, after onAttach.
   */
  override fun bindData(profileId: String) {
    relationshipViewModel.setProfile(profileId, MetaKey(eventJourney = evtJourney))
    profileIdStream.postValue(profileId)
  }

  override fun onActionStateReceived(state: MemberConnectState): Boolean {
    // Always returns false and ignores the state.
    return false
  }

  /**
   * The relationship manager starts with the card, and the observer is added here so profile
   * updates arrive only while the card is attached.
   */
  override fun onAttach() {
    relationshipViewManager?.start()

    profileDataSource.observeForever(this)
  }

  override fun onDetached() {
    relationshipViewManager?.stop()
    // Removing the observer is required, since observeForever would otherwise keep calling this
    // holder after it leaves the screen.
    profileDataSource.removeObserver(this)
  }

  /**
   * Carries the bound profile id into the load chain.
   */
  private val profileIdStream = MutableLiveData<String>()
  /**
   * Built lazily on first use in onAttach. switchMap drops the previous profile's source when a
   * new id is posted, so a recycled holder stops getting updates for its old profile.
   */
  private val profileDataSource: LiveData<Resource<Profile>> by lazy {
    profileIdStream.switchMap {
      profileDecorator.loadProfile(profileId = it, decorator = DECORATOR.INBOX, refresh = false)
    }
  }

  init {
    // Injection must come first, because the manager below reads relationshipViewModel and
    // prefHelper, and reading a lateinit before it is set throws.
    Injector.getInjector().inject(this)
    // The manager is created only while the activity is still held by the weak reference.
    relationshipViewManager = weakReference.get()?.let {
      StackRelationshipViewManager(
        context = it,
        relationshipViewModel = relationshipViewModel,
        genderEnum = prefHelper.getGender(),
        performAcceptCallback = { profileId ->
          acceptForClickForAutoSwipe.invoke(profileId)
        },
        performDeclineCallback = { profileId ->
          declineForClickForAutoSwipe.invoke(profileId)
        },
      )
    }

    relationshipViewManager?.initEventJourney(evtJourney)

    rootItemView.ctaView.setupWithManager(relationshipViewManager as ICTAViewManager)
    // An ACCEPT runs the accept callback and reports an Accept event to the app-rating launcher. A
    // DECLINE runs only the decline callback, and every other action is ignored.
    relationshipViewManager?.setActionDispatchListener {
      when (it) {
        ACTIONS.ACCEPT -> {
          acceptForClick.invoke()
          appRatingLauncher.onEvent(AppRatingEvent.Accept)
        }
        ACTIONS.DECLINE -> {
          declineForClick.invoke()
        }
        else -> {}
      }
    }
  }
}
