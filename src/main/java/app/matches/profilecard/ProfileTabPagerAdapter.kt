/*
 * Makes one fragment per ProfileListTab and fills its arguments from the tab: its profile type,
 * any child profile types, the inbox screen and an extra bundle. The pager calls getItem when it
 * needs the fragment for a page, while titles and the page count come straight from the list.
 */
package app.matches.profilecard

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/**
 * Provides fragments for profile list tabs
 */
class ProfileTabPagerAdapter(
    fm: FragmentManager,
    private val fragments: List<ProfileListTab>,
) : FragmentPagerAdapter(fm, BEHAVIOR_SET_USER_VISIBLE_HINT) {

    private fun createFragment(profileListTabInfo: ProfileListTab): Fragment {
        var bundle = Bundle()
        // The "profile_types" key is added only when the child list is non-null. An empty list
        // still adds an empty ArrayList of toString values.
        if (profileListTabInfo.childProfileTypeKeys != null) {
            var profileTypes: MutableList<String> = mutableListOf()
            profileListTabInfo.childProfileTypeKeys?.forEach {
                profileTypes.add(it.toString())
            }
            bundle.putStringArrayList("profile_types", ArrayList(profileTypes))
        }
        bundle.putString("profile_type", profileListTabInfo.profileTypeKey.toString())
        profileListTabInfo.selectedInboxScreen?.let {
            bundle.putString("inbox_screen", it.toString())
        }
        // putAll runs last, so keys in the tab's own bundle replace the ones set above. For
        // example, a "profile_type" entry there overrides the profileTypeKey string.
        profileListTabInfo.bundle?.let { bundle.putAll(profileListTabInfo.bundle) }

        val fragment = profileListTabInfo.fragmentCreator.get()
        // Assigning arguments replaces the whole bundle, so any arguments the supplier had already
        // set on the fragment are lost.
        fragment.arguments = bundle
        return fragment
    }

    override fun getItem(position: Int): Fragment {
        return createFragment(fragments[position])
    }

    override fun getPageTitle(position: Int): CharSequence = fragments[position].title

    override fun getCount(): Int = fragments.size
}
