/*
 * Extension functions that reshape profile card and detail layouts when the member's connect state
 * changes. updateCardForCta uses the state and access type to choose between animating the card
 * through animateCardTransition and falling back to the compact constraint set. The transition is
 * begun first so that the following bottom-margin change on the button container is animated. Each
 * constraint builder only sets the bottom margin of llButtonContainer from a dp value converted to
 * pixels; the contacted and default builders skip it when isContactedStatus holds. The two fit
 * functions pin the CTA container to its measured content height, and animateCardBounds only
 * begins a bounds transition without changing layout itself.
 */
package ui.profile.widget

import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintProperties
import androidx.constraintlayout.widget.ConstraintSet
import androidx.transition.ChangeBounds
import androidx.transition.TransitionManager
import com.zalvara.android.ui.profile.card.ProfileCardView
import com.zalvara.android.ui.profile.card.v2.ProfileCardView2
import com.zalvara.android.ui.profile.detail.BaseDRFragment2
import com.zalvara.android.ui.profile.detail.BaseProfileDetailFragment2
import com.zalvara.android.ui.profile.detail.data.ProfileTypeConstants
import com.zalvara.android.ui.relationship.AccessType
import com.zalvara.android.utils.extensions.dpToPx
import app.relationship.state.MemberAcceptedState
import app.relationship.state.MemberConnectState
import app.relationship.state.MemberContactedPremiumState
import app.relationship.state.MemberContactedState
import app.relationship.state.ProfileAcceptedState
import java.util.Locale

fun ProfileCardView2.createCompactConstraints() = ConstraintProperties(binding.llButtonContainer).apply {
    margin(ConstraintSet.BOTTOM, dpToPx(4f)) // Compact spacing
}

fun ProfileCardView2.createContactedConstraints() = ConstraintProperties(binding.llButtonContainer).apply {
    // In the contacted status the margin is left untouched; otherwise a contact status for which
    // focUsecase reports isFocEligible gets 12dp, and any other gets 24dp.
    if (isContactedStatus().not()) {
        if (this@createContactedConstraints.focUsecase.isFocEligible(currentProfile.contactStatus)){

            margin(ConstraintSet.BOTTOM, dpToPx(12f))
        } else {
            margin(ConstraintSet.BOTTOM, dpToPx(24f))
        }
    }
}

fun ProfileCardView2.createDefaultConstraints() = ConstraintProperties(binding.llButtonContainer).apply {
    // Used for MemberContactedPremiumState in animateCardTransition, with an 18dp margin, again
    // left unchanged in the contacted status.
    if (isContactedStatus().not()) margin(ConstraintSet.BOTTOM, dpToPx(18f))

}


/**
 * True only when noPostConnectCTACase is active, the card shows a matches profile, and the contact
 * status, compared case-insensitively, is one of three contacted values. For example,
 * MEMBER_CONTACTED on a matches card with the case active gives true.
 */
private fun ProfileCardView2.isContactedStatus(): Boolean {
    val isMatchesProfile = profileTypeConstants == ProfileTypeConstants.matches
    val isContactedToday = currentProfile.contactStatus.lowercase(Locale.ROOT) == "member_contacted_today"
    val isContacted = currentProfile.contactStatus.lowercase(Locale.ROOT) == "member_contacted"
    val isFilteredContacted = currentProfile.contactStatus.lowercase(Locale.ROOT) == "member_filtered_contacted"
    return noPostConnectCTACase.isActive() &&
            isMatchesProfile &&
            (isContactedToday || isContacted || isFilteredContacted)
}

/**
 * Only MemberContactedState resizes. Measuring at the container's current width with an
 * UNSPECIFIED height yields the full content height, which is then pinned as a fixed height.
 */
fun BaseDRFragment2.fitCtaLayout(ctaState: MemberConnectState) {
    when(ctaState) {
        is MemberContactedState -> {
            // The delayed transition starts before the height changes, so the resize that follows
            // requestLayout animates.
            TransitionManager.beginDelayedTransition(binding.ctaContainer)
            binding.ctaContainer.let { ctaView ->
                ctaView.measure(
                    View.MeasureSpec.makeMeasureSpec(ctaView.width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                )
                val contentHeight = ctaView.measuredHeight
                ctaView.layoutParams.height = contentHeight
                ctaView.requestLayout()
            }
        }

        else -> Unit
    }
}

/**
 * Same content-height fit as fitCtaLayout, applied to the detail fragment's CTA container; other
 * states leave the height as is.
 */
fun BaseProfileDetailFragment2.fitDetailCtaLayout(ctaState: MemberConnectState) {
    when(ctaState) {
        is MemberContactedState -> {
            TransitionManager.beginDelayedTransition(binding.ctaContainer)
            binding.ctaContainer.let { ctaView ->
                ctaView.measure(
                    View.MeasureSpec.makeMeasureSpec(ctaView.width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                )
                val contentHeight = ctaView.measuredHeight
                ctaView.layoutParams.height = contentHeight
                ctaView.requestLayout()
            }
        }

        else -> Unit
    }
}


fun ProfileCardView.animateCardBounds(ctaState: MemberConnectState) {
    when(ctaState) {
        is MemberContactedState -> {
            // Free-access contacted cards get no animation. For other access types the
            // ChangeBounds targets the listed child views and runs in the card's parent, so their
            // moves on the next layout are animated.
            if (ctaState.type != AccessType.FREE_ACCESS) {
                binding.run {
                    val transition = ChangeBounds().apply {
                        addTarget(flInterestStatus)
                        addTarget(ivProfilePic)
                        addTarget(llButtonContainer)
                        addTarget(relImageOverlay)
                        addTarget(llProfileDetails)
                        addTarget(llFavReport)
                        addTarget(tvProfileCreateDate)
                        addTarget(tvOnlineIndicator)
                        addTarget(ivProfilePic)
                    }
                    TransitionManager.beginDelayedTransition(binding.root.parent as ViewGroup, transition)
                }
            }
        }
            else -> Unit
    }
}

 fun ProfileCardView2.updateCardForCta(ctaState : MemberConnectState) {
    when(ctaState) {
        is MemberContactedState -> {
            // Only DEFAULT and FREE_ACCESS animate here; other access types neither animate nor
            // reset constraints.
            when (ctaState.type) {
                AccessType.DEFAULT, AccessType.FREE_ACCESS -> {
                    animateCardTransition(ctaState)
                }
                else -> {
                }
            }
        }
        is MemberContactedPremiumState -> {
            // Premium contact animates for every access type.
            animateCardTransition(ctaState)
        }
        is MemberAcceptedState -> {
            when(ctaState.type) {
                AccessType.DEFAULT, AccessType.FREE_ACCESS -> {
                    animateCardTransition(ctaState)
                }
                else -> {
                }
            }
        }

        is ProfileAcceptedState ->{
            when(ctaState.type) {
                AccessType.DEFAULT, AccessType.FREE_ACCESS -> {
                    animateCardTransition(ctaState)
                }
                else -> {
                }
            }
        }
        else -> {
            // Any state not matched above resets the button container to the compact 4dp bottom
            // margin, with no transition begun.
            applyBaseConstraints()
        }
    }

}

private fun ProfileCardView2.animateCardTransition(ctaState : MemberConnectState) {
    with(binding) {
        // Begin transition animation
        TransitionManager.beginDelayedTransition(
            root as ViewGroup,
            ChangeBounds().apply {
                addTarget(relImageOverlay)
                addTarget(llProfileDetails)
                addTarget(llFavReport)
                addTarget(ivProfilePic)
                addTarget(tvOnlineIndicator)
                addTarget(llButtonContainer)
                addTarget(tvContactLabel)
                addTarget(tvProfileCreateDate)

                // The 150ms start delay and 250ms duration apply to every targeted view.
                setStartDelay(150L)
                setDuration(250L)
            }
        )
        // Premium-contacted states take the 18dp default margin; contacted and accepted states
        // take the contacted margin of 12dp or 24dp.
        when {
            ctaState is MemberContactedPremiumState -> {
                createDefaultConstraints().apply()
            }
            else -> {
                createContactedConstraints().apply()
            }
        }
    }
}

fun ProfileCardView2.applyBaseConstraints() {
    createCompactConstraints().apply()
}
