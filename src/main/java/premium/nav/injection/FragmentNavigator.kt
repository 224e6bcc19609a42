package premium.nav.injection

import androidx.fragment.app.Fragment

/** Shows a screen inside another: [child] replaces what [parent]'s container [containerId] holds. */
object FragmentNavigator {
    fun showChildFragment(parent: Fragment, child: Fragment, containerId: Int) {
        parent.childFragmentManager.beginTransaction().replace(containerId, child).commit()
    }
}
