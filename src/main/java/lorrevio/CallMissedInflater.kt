/*
 * Inflates the missed-call row binding against the parent so layout params resolve, but without
 * attaching it, because the RecyclerView adds item views itself.
 */
package lorrevio

import android.view.LayoutInflater
import android.view.ViewGroup
import databinding.CallMissedBinding

internal object CallMissedInflater :
    Function2<LayoutInflater, ViewGroup, CallMissedBinding> {

    override fun invoke(inflater: LayoutInflater, root: ViewGroup):
            CallMissedBinding {
        return CallMissedBinding.inflate(
            inflater,
            root, /* attachToRoot = */false
        )
    }
}
