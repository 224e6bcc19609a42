/*
 * Shows a hidden-member notice for a profile and can run a countdown that calls back when it ends.
 * showForGender fills the gender's image and text, then swaps the container's content for this
 * layout through a transition. The countdown is not started by showForGender, so callers must call
 * restartTimer to start it.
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
import tb.ProfileDetailBinding

class HiddenProfileView(
    val context: Context,
    val inflater: LayoutInflater,
    private val containerView: View,
    flag:Boolean,
    profileType: ProfileTypeConstants,
    onFinished: (() -> Unit)?
) {
    /**
     * Inflated with no parent on first use; beginTransition later puts it inside containerView.
     */
    val binding: ProfileDetailBinding by lazy {
        ProfileDetailBinding.inflate(inflater)
    }
    val timer: CountDownTimer by lazy {
        // Runs 3000 ms with a tick every 1000 ms; each tick shows the timer layout and resets its
        // text.
        object : CountDownTimer(3_000, 1_000) {
            override fun onFinish() {
                onFinished?.invoke()
            }

            override fun onTick(millisUntilFinished: Long) {
                binding.timerLayout.visibility = View.VISIBLE
                binding.timerText.text = context.getString(R.string.moving_to_next_Profile_in_5_secs)
            }
        }
    }

    private fun beginTransition(): HiddenProfileView {
        // Casts containerView to ViewGroup, which fails if the view is not a ViewGroup.
        TransitionManager.go(Scene(containerView as ViewGroup, binding.root))
        return this
    }

    private fun showFemaleHidden(): HiddenProfileView {
        binding.hiddenImage.setImageResource(R.drawable.wrapped_ic_hidden_member_female)
        binding.hiddenText.text = context.getString(R.string.member_have_kept_profile_hidden_female)
        return this
    }

    private fun showMaleHidden(): HiddenProfileView {
        binding.hiddenImage.setImageResource(R.drawable.wrapped_ic_hidden_member_male)
        binding.hiddenText.text = context.getString(R.string.member_have_kept_profile_hidden_male)
        return this
    }

    fun showForGender(genderEnum: GenderEnum) {
        when (genderEnum) {

            GenderEnum.MALE -> {
                showMaleHidden().beginTransition()
            }

            GenderEnum.FEMALE -> {
                showFemaleHidden().beginTransition()
            }

            else -> {}

        }
    }

    fun restartTimer() {
        // Cancelling first makes a running countdown begin again from the full 3 seconds rather
        // than overlap.
        timer.cancel()
        timer.start()
    }
}
