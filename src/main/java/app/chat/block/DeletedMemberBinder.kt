/*
 * Shows a deleted-member layout in place of a container's content, with the image and message
 * chosen by gender. showDeletedMember fills the lazily inflated binding and then swaps its root
 * into the container through a scene transition. restartCountdown runs a six-second timer that
 * updates the countdown text once a second and calls the optional callback when it ends. The
 * countdown row is visible only when no action button is shown and the profile type is
 * daily_recommendations.
 */
package app.chat.block

import android.content.Context
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.transition.Scene
import androidx.transition.TransitionManager

import com.zalvara.android.ui.profile.detail.data.GenderEnum
import com.zalvara.android.ui.profile.detail.data.ProfileTypeConstants
import com.telishaadi.android.R

import databinding.LayoutDeletedMemberBinding

class DeletedMemberBinder(
    val context: Context,
    val inflater: LayoutInflater,
    private val containerView: View,
    private val showActionButton: Boolean,
    private val profileType: ProfileTypeConstants,
    onCountdownFinish: (() -> Unit)?
) {

    val binding: LayoutDeletedMemberBinding by lazy { LayoutDeletedMemberBinding.inflate(inflater) }

    val countdownTimer: CountDownTimer by lazy {
        // Counts down 6000 ms in 1000 ms ticks. It is created on first use and reused after that.
        object : CountDownTimer(6000, 1000) {
            override fun onFinish() {
                onCountdownFinish?.invoke()
            }

            override fun onTick(millisUntilFinished: Long) {
                // Integer division gives whole seconds, so 4999 ms left shows as "4".
                binding.countdownText.text =
                    context.getString(R.string.moving_to_my_matches_in_5_secs, (millisUntilFinished / 1000).toString())
            }
        }
    }

    private fun beginTransition() = apply {
        // The container must be a ViewGroup or this cast throws. go() replaces the container's
        // children with the binding root, using the default transition.
        TransitionManager.go(Scene(containerView as ViewGroup, binding.getRoot()))
    }

    private fun showMemberDeletedFemale(displayName: String) = apply {
        binding.deletedMemberImage.setImageResource(R.drawable.wrapped_ic_deleted_member_female)
        binding.deletedMemberMessage.text = context.getString(R.string.member_have_kept_profile_deleted_female, displayName)

        // With an action button shown, or with any other profile type, the countdown row is
        // hidden.
        if (showActionButton || (profileType != ProfileTypeConstants.daily_recommendations)) {
            binding.countdownLayout.visibility = View.GONE
        } else {
            binding.countdownLayout.visibility = View.VISIBLE
        }
    }

    private fun showMemberDeletedMale(displayName: String) = apply {
        binding.deletedMemberImage.setImageResource(R.drawable.wrapped_ic_deleted_member_male)
        binding.deletedMemberMessage.text = context.getString(R.string.member_have_kept_profile_deleted_male, displayName)

        if (showActionButton || (profileType != ProfileTypeConstants.daily_recommendations)) {
            binding.countdownLayout.visibility = View.GONE
        } else {
            binding.countdownLayout.visibility = View.VISIBLE
        }
    }

    /**
     * Any gender other than MALE or FEMALE leaves the container unchanged and starts no
     * transition.
     */
    fun showDeletedMember(gender: GenderEnum, displayName: String) {
        when(gender) {
            GenderEnum.MALE -> {
                showMemberDeletedMale(displayName)
                    .beginTransition()
            }
            GenderEnum.FEMALE -> {
                showMemberDeletedFemale(displayName)
                    .beginTransition()
            }
            else -> {
                // no-op
            }
        }
    }

    fun restartCountdown() {
        // Cancelling first makes repeated calls start over from the full six seconds instead of
        // running alongside an earlier countdown.
        countdownTimer.cancel()
        countdownTimer.start()
    }
}
