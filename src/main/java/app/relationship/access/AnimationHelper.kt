/*
 * Plays one entrance sequence on six generated binding types, each exposing three icons and three
 * labels named top, middle and bottom. Every overload first drops all six views to alpha 0. It
 * then starts a builder chain with d_2.h on the icons, adds the labels further along through
 * b(...), and ends the chain with w(). The overloads keep no state and differ only in the binding
 * type they accept, so the compiler picks one from the binding's static type. ConnectBindingHelper
 * calls the VipConnectBinding and FreeAccessCardBinding versions when its animate flag is set.
 */
package app.relationship.access

import android.view.animation.OvershootInterpolator
import com.telishaadi.android.databinding.ConnectTipBinding
import com.telishaadi.android.databinding.FreeAccessBottomBinding
import com.telishaadi.android.databinding.FreeAccessCardBinding
import com.telishaadi.android.databinding.FreeAccessTipAltBinding
import databinding.FreeAccessTipBinding
import com.telishaadi.android.databinding.VipConnectBinding
import x6.d_2

object AnimationHelper {

    /**
     * Hides all six views before the chain is built, so they stay invisible, whatever alpha their
     * layout gives them, until the chain changes it. The order of the list does not matter because
     * every view gets the same value.
     */
    fun playEntranceAnimation(binding: FreeAccessTipBinding) {
        listOf(
            binding.iconMiddle,
            binding.labelMiddle,
            binding.labelTop,
            binding.labelBottom,
            binding.iconTop,
            binding.iconBottom
        ).forEach { it.alpha = 0f }
        // The icons go in top, middle, bottom order together with an OvershootInterpolator, a
        // platform interpolator that runs past the end value and then settles back. The labels
        // join the chain later through b(...), followed by their own x(...) value, so the two
        // groups take separate arguments.
        d_2.h(
            binding.iconTop,
            binding.iconMiddle,
            binding.iconBottom
        )
            .s(0f, 1f)
            .a(1f)
            .e(400)
            .x(500)
            .k(OvershootInterpolator())
            .b(
                binding.labelTop,
                binding.labelMiddle,
                binding.labelBottom
            )
            .f()
            .x(300)
            .w()
    }

    /**
     * Same steps as the FreeAccessTipBinding overload. A change to the sequence has to be repeated
     * in all six overloads to keep them matching.
     */
    fun playEntranceAnimation(binding: FreeAccessTipAltBinding) {
        listOf(
            binding.iconMiddle,
            binding.labelMiddle,
            binding.labelTop,
            binding.labelBottom,
            binding.iconTop,
            binding.iconBottom
        ).forEach { it.alpha = 0f }
        d_2.h(
            binding.iconTop,
            binding.iconMiddle,
            binding.iconBottom
        )
            .s(0f, 1f)
            .a(1f)
            .e(400)
            .x(500)
            .k(OvershootInterpolator())
            .b(
                binding.labelTop,
                binding.labelMiddle,
                binding.labelBottom
            )
            .f()
            .x(300)
            .w()
    }

    /**
     * Identical to the other overloads; only the accepted binding type differs.
     */
    fun playEntranceAnimation(binding: ConnectTipBinding) {
        listOf(
            binding.iconMiddle,
            binding.labelMiddle,
            binding.labelTop,
            binding.labelBottom,
            binding.iconTop,
            binding.iconBottom
        ).forEach { it.alpha = 0f }
        d_2.h(
            binding.iconTop,
            binding.iconMiddle,
            binding.iconBottom
        )
            .s(0f, 1f)
            .a(1f)
            .e(400)
            .x(500)
            .k(OvershootInterpolator())
            .b(
                binding.labelTop,
                binding.labelMiddle,
                binding.labelBottom
            )
            .f()
            .x(300)
            .w()
    }

    /**
     * Reached from ConnectBindingHelper.inflateVipBinding when animate is true, right after all of
     * the binding's variables are set.
     */
    fun playEntranceAnimation(binding: VipConnectBinding) {
        listOf(
            binding.iconMiddle,
            binding.labelMiddle,
            binding.labelTop,
            binding.labelBottom,
            binding.iconTop,
            binding.iconBottom
        ).forEach { it.alpha = 0f }
        d_2.h(
            binding.iconTop,
            binding.iconMiddle,
            binding.iconBottom
        )
            .s(0f, 1f)
            .a(1f)
            .e(400)
            .x(500)
            .k(OvershootInterpolator())
            .b(
                binding.labelTop,
                binding.labelMiddle,
                binding.labelBottom
            )
            .f()
            .x(300)
            .w()
    }

    /**
     * Identical to the other overloads; only the accepted binding type differs.
     */
    fun playEntranceAnimation(binding: FreeAccessBottomBinding) {
        listOf(
            binding.iconMiddle,
            binding.labelMiddle,
            binding.labelTop,
            binding.labelBottom,
            binding.iconTop,
            binding.iconBottom
        ).forEach { it.alpha = 0f }
        d_2.h(
            binding.iconTop,
            binding.iconMiddle,
            binding.iconBottom
        )
            .s(0f, 1f)
            .a(1f)
            .e(400)
            .x(500)
            .k(OvershootInterpolator())
            .b(
                binding.labelTop,
                binding.labelMiddle,
                binding.labelBottom
            )
            .f()
            .x(300)
            .w()
    }

    /**
     * Reached from ConnectBindingHelper.inflateFreeAccessBinding when animate is true, after its
     * three variables are set.
     */
    fun playEntranceAnimation(binding: FreeAccessCardBinding) {
        listOf(
            binding.iconMiddle,
            binding.labelMiddle,
            binding.labelTop,
            binding.labelBottom,
            binding.iconTop,
            binding.iconBottom
        ).forEach { it.alpha = 0f }
        d_2.h(
            binding.iconTop,
            binding.iconMiddle,
            binding.iconBottom
        )
            .s(0f, 1f)
            .a(1f)
            .e(400)
            .x(500)
            .k(OvershootInterpolator())
            .b(
                binding.labelTop,
                binding.labelMiddle,
                binding.labelBottom
            )
            .f()
            .x(300)
            .w()
    }

}
