/*
 * Shows the daily-recommendation profile detail page and drives its bottom call-to-action bar.
 * Each relationship state from the view model resizes the parent pager's card container. The first
 * such state also shows the bottom CTA. Which animation shows or hides the CTA depends on the
 * status from galraVoStatusUsecase: BottomCtaAnimator when it is CAN_SHOW_COUNTER, the tabs helper
 * otherwise. Action responses go first to the parent listener and reach the relationship view
 * model only if the parent does not claim them. A coroutine tied to the view lifecycle switches
 * the CTA to the counter or the complete bar as the status changes.
 */
package com.zalvara.android.ui.profile.pager.message

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import app.chat.di.Injector
import app.chat.dialog.EventJourney
import app.chat.listener.ActionStateListener
import app.inject.lordetor.LordeTorLauncher
import app.inject.lordetor.handleActionResponse
import com.zalvara.android.data.retrofitwrapper.Resource
import com.zalvara.android.feature.phone_verify_gamification.usecase.GalraVoStatus
import com.zalvara.android.model.relationship.ActionResponse
import com.zalvara.android.tracking.metadata.SCREEN
import com.zalvara.android.ui.matches.BaseFragment
import dashboard.MatchesListener
import com.zalvara.android.ui.profile.detail.BaseDRFragment2
import com.zalvara.android.ui.profile.detail.data.ProfileTypeConstants
import com.zalvara.android.utils.constants.AppConstants
import com.zalvara.android.utils.tabshelper.TabsAndBottomHelperSingleton
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch
import galravo.GetStatus
import bottomcta.BottomCtaAnimator

class DRProfileDetailFragment2 : BaseDRFragment2() {
 // Set once the complete bar is shown; the default CTA is restored on the next reveal
 private var ctaShown = false
  /**
   * Set and cleared by the pager's bindFragment and unbindFragment; it stays null while the page
   * is not bound, and margin updates are then skipped.
   */
  var matchesListener: MatchesListener? = null

  /**
   * Ensures the initial CTA is shown only for the first non-null relationship state of this
   * instance.
   */
  private var counterShown = false;

  @Inject
  lateinit var lordeTorLauncher: LordeTorLauncher

  /**
   * The parent gets the first chance at the state; only when it returns false, or there is no
   * parent, is the state submitted to the view model. handleActionResponse runs in both cases, but
   * only while the fragment is added, because it needs childFragmentManager.
   */
  private val actionStateListener = object : ActionStateListener<Resource<ActionResponse>> {
    override fun onActionStateReceived(state: Resource<ActionResponse>): Boolean {
      val result = parentActionStateListener?.onActionStateReceived(state) ?: false
      if (!result) {
        relationshipViewModel.submitActionState(state)
      }

      if (isAdded) {
        handleActionResponse(
          state,
          childFragmentManager,
          this@DRProfileDetailFragment2,
          lordeTorLauncher,
          eventJourney.journeyId
        )
      }

      return result
    }
  }

  val mTabBottomHelperSingleton by lazy { TabsAndBottomHelperSingleton.getInstance() }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    Injector.getInjector().inject(this@DRProfileDetailFragment2)

   // Observed with the fragment as lifecycle owner, not the view, yet it reads binding. A null
   // value is ignored entirely.
   relationshipViewModel.getResourceLiveData().observe(this, Observer { it ->
    it?.let {
      val height = binding.headerView.height
     matchesListener?.adjustTopMargin(height)
     // Show bottom CTA since we have a state

      if(!counterShown) {
        // The status is requested afresh here rather than taken from the flow collected in
        // observeGalraVoStatusChange.
        if(galraVoStatusUsecase.request(GetStatus) == GalraVoStatus.CAN_SHOW_COUNTER) {
          BottomCtaAnimator.showCta(binding.linearBottomCta)
        } else {
            mTabBottomHelperSingleton.showBottomCTAUpDefault(binding.linearBottomCta)
        }
        counterShown = true
      }
    }
  })

  }

 override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
  super.onViewCreated(view, savedInstanceState)
  observeGalraVoStatusChange()
 }

  override fun getProfileType(): ProfileTypeConstants {
    return ProfileTypeConstants.daily_recommendations
  }

  override fun getScreenID(): SCREEN {
    return   SCREEN.DR
  }


  override fun onVisibilityChanged(isVisible: Boolean) {
    // Ignored unless the DAILY10 sub-tab is selected.
    if (mTabBottomHelperSingleton.getCurrentSelectedTab() != AppConstants.MATCHES_SUB_TABS.DAILY10.ordinal ) return
    // Passes isFragmentVisible as read before applyVisibility runs, not the incoming isVisible.
    // The bar therefore follows the stored state, not the new one.
    updateBottomBar(isVisible = isFragmentVisible)
    // applyVisibility and the helper's action-button flag are updated only when the visibility
    // actually changes.
    if (isFragmentVisible != isVisible) {
      applyVisibility(isVisible)

      mTabBottomHelperSingleton.setLastProfileVisitedActnBtnVisible(isVisible)

    }

  }

  /**
   * Visible hides the CTA and not visible reveals it. Each branch queries the status again to pick
   * BottomCtaAnimator or the tabs helper.
   */
  private fun updateBottomBar(isVisible: Boolean) {
    if (isVisible){
      if(galraVoStatusUsecase.request(GetStatus) == GalraVoStatus.CAN_SHOW_COUNTER) {
        BottomCtaAnimator.hideCta(binding.linearBottomCta)
      } else
        mTabBottomHelperSingleton.hideBottomBarWithAnimationDr(binding.linearBottomCta)
    } else {
      if(galraVoStatusUsecase.request(GetStatus) == GalraVoStatus.CAN_SHOW_COUNTER) {
        BottomCtaAnimator.revealCta(binding.linearBottomCta)
      }
      else {
        // After the complete bar was shown, the default CTA is put back first, and the flag is
        // cleared so this happens once per complete bar.
        if (ctaShown) {
          mTabBottomHelperSingleton.showBottomCTAUpDefault(binding.linearBottomCta)
          ctaShown = false
        }
        mTabBottomHelperSingleton.showBottomBarWithAnimationDr(binding.linearBottomCta)
      }
    }

  }


  companion object {
    /**
     * profileType is stored as its toString() under "param2", beside the profile id under
     * "param1".
     */
    fun newInstance(profileId: String, profileType: ProfileTypeConstants, eventJourney: EventJourney) =
      DRProfileDetailFragment2().apply {
        arguments = Bundle().apply {
          putString("param1", profileId)
          putString("param2", profileType.toString())
          BaseFragment.putEventJourney(this, eventJourney)
        }
      }
  }

  /**
   * Runs the base handling first, then routes the same response through the parent-first listener.
   */
  override fun onActionResponse(actionResponse: Resource<ActionResponse>) {
    super.onActionResponse(actionResponse)
    actionStateListener.onActionStateReceived(actionResponse)
  }

  /**
   * Moves the list to its first item and expands the sliding panel with animation.
   */
  fun scrollToTop() {
    binding.recyclerView.scrollToPosition(0)
    binding.slidingPanel.setExpanded(true, true)
  }

  private fun observeGalraVoStatusChange() {
    val lifeCycleScope = viewLifecycleOwner.lifecycleScope
    // Runs on the view lifecycle scope, so collection is cancelled when the view is destroyed and
    // restarts with each new view.
    lifeCycleScope.launch(Dispatchers.Main) {
      galraVoStatusUsecase.observeStatus()
        .distinctUntilChanged { old, new -> old.name == new.name }
        .collect {
          // Stops handling an emission once the scope has been cancelled, before any view is
          // touched.
          currentCoroutineContext().ensureActive()

          // Acts only when the emitted status differs from getGalraVoStatus(), so a status already
          // in place is not animated again.
          if (it == GalraVoStatus.CAN_SHOW_COUNTER && galraVoStatus != GalraVoStatus.CAN_SHOW_COUNTER) {
            BottomCtaAnimator.showCounterCta(binding.linearBottomCta)
          }
          else if (it == GalraVoStatus.COMPLETE && galraVoStatus != GalraVoStatus.COMPLETE) {
            BottomCtaAnimator.showCompleteBar(binding.linearBottomCta)
            // Marks that the next reveal in updateBottomBar must restore the default CTA first.
            ctaShown = true
          }
        }
    }
  }
}
