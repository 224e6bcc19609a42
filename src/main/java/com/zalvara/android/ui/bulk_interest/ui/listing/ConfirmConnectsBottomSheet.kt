/*
 * Shows a confirmation bottom sheet with three tappable views, each routed to a caller-supplied
 * callback. Tapping confirmCard or viewProfiles dismisses the sheet at once and then calls
 * cancelListener or currentProfile. Tapping confirmConnects starts an animation sequence that ends
 * by calling confirmListener and dismissing the sheet. Callers should assign the callbacks before
 * the sheet is tapped; a null callback is simply skipped.
 */
package com.zalvara.android.ui.bulk_interest.ui.listing

import android.graphics.drawable.Animatable2
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.vectordrawable.graphics.drawable.Animatable2Compat
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.zalvara.android.utils.animation.setListener
import com.telishaadi.android.R
import databinding.ConfirmConnectsBinding
import app.inject.phonebook.runDelayed
import x6.d_2

class ConfirmConnectsBottomSheet: BottomSheetDialogFragment() {
    /**
     * Called after the success animation, just before the sheet dismisses itself.
     */
    var confirmListener: (() -> Unit)? = null
    var cancelListener: (() -> Unit)? = null
    var currentProfile: (() -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set in onCreate because the style must be in place before the dialog is built.
        setStyle(STYLE_NO_TITLE, R.style.ConnectBottomSheetTheme)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflated without attaching to the container, since the fragment returns the root view
        // itself.
        return ConfirmConnectsBinding.inflate(layoutInflater, container, false).apply {
            confirmCard.setOnClickListener {
                // Dismissing with state loss allowed avoids an exception if the tap lands after
                // the state is saved. The callback runs after the dismissal is requested.
                this@ConfirmConnectsBottomSheet.dismissAllowingStateLoss()
                cancelListener?.invoke()
            }
            confirmConnects.setOnClickListener {
                startAnimation(this)
            }
            viewProfiles.setOnClickListener {
                this@ConfirmConnectsBottomSheet.dismissAllowingStateLoss()
                currentProfile?.invoke()
            }
        }.root
    }

    // Fades out the buttons, runs the connecting animation, then plays the success
    // drawable and notifies the confirm listener once it has finished.
    fun startAnimation(binding: ConfirmConnectsBinding) {
        d_2
            .h(binding.confirmConnects, binding.confirmCard)
            .g()
            .b(binding.connectingAnimation)
            .f()
            .x(50L)
            .e(100L)
            .n {
                // INVISIBLE keeps the button's space, so the layout does not jump while the
                // connecting animation plays.
                binding.confirmConnects.visibility = View.INVISIBLE
                binding.connectingAnimation.startAnimation()
                runDelayed(350L) {
                    binding.connectingAnimation.visibility = View.GONE
                    binding.successLottie.visibility = View.VISIBLE

                    // The compat type is checked first; otherwise the framework Animatable2,
                    // available only from Marshmallow, is used. Below that version with a
                    // non-compat drawable, neither branch runs and confirmListener is never
                    // called.
                    when {
                        binding.successLottie.drawable is Animatable2Compat -> {
                            (binding.successLottie.drawable as Animatable2Compat).apply {
                                setListener {
                                    runDelayed(350L) {
                                        confirmListener?.invoke()
                                        dismissAllowingStateLoss()
                                    }
                                }
                                start()
                            }
                        }
                        Build.VERSION.SDK_INT >= Build.VERSION_CODES.M -> {
                            (binding.successLottie.drawable as Animatable2).apply {
                                setListener {
                                    runDelayed(350L) {
                                        confirmListener?.invoke()
                                        dismissAllowingStateLoss()
                                    }
                                }
                                start()
                            }
                        }
                    }
                }
            }
            .w()
    }
}
