/*
 * Plays the pre-connect sequence on a PreConnectBinding. Three d_2 chains are started on the
 * static text, the free-access button and the connect-now text, and each hides its view in its
 * callback. The connect-now callback then starts nested chains, each from the previous one's
 * callback, moving from the button and badge to the background animation. The last step hides the
 * background and releases the optional AnimationLock.
 */
package app.relationship.access

import android.graphics.drawable.Animatable
import android.view.View
import app.relationship.state.NotContactedState
import databinding.PreConnectBinding
import extensions.hide
import x6.d_2

/**
 * animationLock may be null; in that case nothing is released when the sequence ends.
 */
fun PreConnectBinding.startPreConnectAnimation(
    viewState: NotContactedState,
    animationLock: app.relationship.access.AnimationLock?
) {
    // The three chains are started one after another without waiting on each other, and only the
    // third leads on to the rest of the sequence.
    d_2
        .h(textViewLikeThisProfileStatic)
        .g()
        .e(150)
        .n {
            hideStaticText(this)
        }
        .w()

    d_2
        .h(btnFreeAccess)
        .g()
        .e(150)
        .n {
            hideFreeAccessCheckbox(this)
        }
        .w()

    d_2
        .h(textViewConnectNow)
        .g()
        .e(150)
        .n {
            animateConnectNow(this, animationLock)
        }
        .w()
}

private fun hideStaticText(binding: PreConnectBinding) {
    binding.textViewLikeThisProfileStatic.hide()
}

private fun hideFreeAccessCheckbox(binding: PreConnectBinding) {
    binding.btnFreeAccess.hide()
}

/**
 * The text and group are taken out and connectNowButton is made visible before the nested chain on
 * that button is started.
 */
private fun animateConnectNow(
    binding: PreConnectBinding,
    animationLock: AnimationLock?
) {
    binding.textViewConnectNow.hide()
    binding.connectNowGroup.visibility = View.INVISIBLE
    binding.connectNowButton.visibility = View.VISIBLE

    d_2
        .h(binding.connectNowButton)
        .s(1.01f, 1.02f, 1.03f, 1.04f)
        .e(100)
        .n {
            // badgeView becomes visible in this callback, before the float sequence that follows
            // the step on badgeView.
            showBadge(binding)
        }
        .y(binding.badgeView)
        .s(
            1.1f, 1.12f, 1.15f, 1.17f, 1.2f,
            1.22f, 1.25f, 1.27f, 1.3f, 1.32f,
            1.35f, 1.37f, 1.4f, 1.42f, 1.45f,
            1.47f, 1.5f, 1.52f, 1.55f, 1.57f,
            1.6f, 1.7f, 1.8f, 1.9f, 2.0f
        )
        .g()
        .e(250)
        .n {
            startBackgroundAnimation(binding, animationLock)
        }
        .w()
}

private fun showBadge(binding: PreConnectBinding) {
    binding.badgeView.visibility = View.VISIBLE
}

/**
 * The background of backgroundAnimView must be an Animatable drawable, or the cast throws
 * ClassCastException. The button and badge are hidden as the background view is shown, so the
 * three do not show at once.
 */
private fun startBackgroundAnimation(
    binding: PreConnectBinding,
    animationLock: AnimationLock?
) {
    (binding.backgroundAnimView.background as Animatable).start()
    binding.backgroundAnimView.visibility = View.VISIBLE
    binding.connectNowButton.visibility = View.INVISIBLE
    binding.badgeView.visibility = View.INVISIBLE

    d_2
        .h(binding.backgroundAnimView)
        .g()
        .e(100)
        .x(450)
        .n {
            releaseAnimation(binding, animationLock)
        }
        .w()
}

private fun releaseAnimation(
    binding: PreConnectBinding,
    animationLock: AnimationLock?
) {
    binding.backgroundAnimView.visibility = View.INVISIBLE
    // This is the only place in the file that releases the lock, so it is released only after
    // every nested callback has run.
    animationLock?.release()
}
