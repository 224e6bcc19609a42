/*
 * Inflates the premium-profile call row binding against the parent so its layout params resolve,
 * leaving the RecyclerView to attach the view itself.
 */
package lorrevio

import android.view.LayoutInflater
import android.view.ViewGroup
import databinding.PremiumProfileCallBinding

internal object PremiumProfileCallInflater :
    Function2<LayoutInflater, ViewGroup, PremiumProfileCallBinding> {

    override fun invoke(inflater: LayoutInflater, root: ViewGroup):
            PremiumProfileCallBinding {
        return PremiumProfileCallBinding.inflate(
            inflater,
            root, /* attachToRoot = */false
        )
    }
}
