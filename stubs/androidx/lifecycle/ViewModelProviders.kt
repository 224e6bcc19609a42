/*
 * Stand-in for lifecycle-extensions' ViewModelProviders (not served by the registries this build
 * reaches): of() gives the ViewModelProvider of an activity with the factory handed in.
 */
package androidx.lifecycle

import androidx.fragment.app.FragmentActivity

object ViewModelProviders {
    @JvmStatic
    fun of(activity: FragmentActivity, factory: ViewModelProvider.Factory?): ViewModelProvider =
        if (factory == null) ViewModelProvider(activity) else ViewModelProvider(activity, factory)
}
