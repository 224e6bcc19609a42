/*
 * Builds the banner shown for an inbox profile item and moves the item into it with one combined
 * transition. The banner is inflated and wrapped in a Scene over bannerContainer. setUpBanner gets
 * a callback, and the animation chain stored as fadeOutAnimation, which holds launchAnimation as a
 * callback, is reached only through it. The Scene is returned to the caller.
 */
package app.inbox

import android.view.Gravity
import android.view.LayoutInflater
import android.view.animation.AccelerateInterpolator
import androidx.transition.ChangeBounds
import androidx.transition.Fade
import androidx.transition.Scene
import androidx.transition.Slide
import androidx.transition.Transition
import androidx.transition.TransitionListenerAdapter
import androidx.transition.TransitionManager
import androidx.transition.TransitionSet
import androidx.interpolator.view.animation.FastOutSlowInInterpolator
import banner.setUpBanner
import inbox.BannerProfileData
import com.zalvara.android.utils.PaymentUtils
import databinding.ItemBannerBinding
import databinding.ItemInboxProfileBinding
import app.chat.dialog.EventJourney

fun ItemInboxProfileBinding.startAnimationForBanner(profile: BannerProfileData?, eventJourney: EventJourney, onEndAction: ((String) -> Unit)): Scene? {
    // A null profile returns a null Scene before anything is inflated or animated.
    profile ?: return null
    val bannerViewBinding = ItemBannerBinding.inflate(LayoutInflater.from(root.context))
    val scene = Scene(bannerContainer, bannerViewBinding.root)
    // These views and profileActionsLayout are reset to alpha 1 when the transition ends, so the
    // item shows fully again afterwards.
    val itemsToBeHidden = arrayOf(itemInboxProfileLlUserQuickInfo, itemInboxProfileRlTwoPartyPay, tagAndDurationParent, itemInboxProfileRlPremiumMessage, tvInfo, ctaView)
    val transition = TransitionSet()
    with(transition) {
        duration = 400
        startDelay = 200
        // ChangeBounds targets only the profile image and name of both the item and the banner.
        addTransition(TransitionSet().apply {
            addTransition(ChangeBounds())
            addTarget(profileImage)
            addTarget(bannerViewBinding.bannerProfileImage)

            addTarget(profileName)
            addTarget(bannerViewBinding.bannerProfileName)
        })
        addTransition(Slide(Gravity.TOP).apply {
            addTarget(bannerViewBinding.bannerHeader)
        })
        addTransition(Fade(Fade.IN).apply {
            addTarget(bannerViewBinding.bannerTitle)
            addTarget(bannerViewBinding.bannerSubtitle)
            addTarget(bannerViewBinding.bannerMessage)
            addTarget(bannerViewBinding.bannerIcon)
            addTarget(bannerViewBinding.bannerButton)
            // This start delay is set on the fade alone, separately from the 200 ms delay given to
            // the whole set.
            startDelay = 200
        })
        interpolator = FastOutSlowInInterpolator()
        ordering = TransitionSet.ORDERING_TOGETHER
        addListener(object : TransitionListenerAdapter() {
            override fun onTransitionEnd(transition: Transition) {
                itemsToBeHidden.forEach { it.alpha = 1F }
                profileActionsLayout.alpha = 1F
                // The profile id reaches onEndAction only after the alphas are restored.
                onEndAction(profile.profileId)
            }
        })
    }

    fun doSomething() {}
    fun launchAnimation() {
        // beginDelayedTransition has to run before scene.enter(), so that the transition records
        // the layout before the banner replaces bannerContainer's contents. Swapping the two calls
        // leaves no start state to animate from.
        TransitionManager.beginDelayedTransition(root, transition)
        scene.enter()
    }

    val fadeOutAnimation: x6.a_2 = x6.d_2.h(*itemsToBeHidden, profileActionsLayout).g().e(200).k(AccelerateInterpolator()).m { doSomething() }.n { launchAnimation() }
    // fadeOutAnimation.w() is called only from this callback, so the animation is triggered only
    // through setUpBanner.
    setUpBanner(bannerViewBinding, profile, "Accept_Success", PaymentUtils.getPaymentReferralModel(eventJourney)) {
        fadeOutAnimation.w()
    }
    return scene
}
