package lorrevio

import android.view.LayoutInflater
import android.view.ViewGroup

/**
 * Supplies a LayoutInflater taken from the parent's context, so the parent's theme applies.
 */
internal object CallMissedInflaterProvider : Function1<ViewGroup, LayoutInflater> {

    override fun invoke(parent: ViewGroup): LayoutInflater =
        LayoutInflater.from(parent.context)
}
