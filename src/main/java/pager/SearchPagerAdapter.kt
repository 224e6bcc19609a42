/*
 * Supplies the search tab's two pages to a ViewPager, creating a new fragment whenever the pager
 * asks for one. Page 0 is the criteria form. Page 1 builds its own views in code through the page
 * helper and opens the profile screen for an ID.
 */
package pager

import android.os.Bundle
import android.text.InputType
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import app.chat.block.ProfileDetailIntentFactory
import com.zalvara.android.ui.advanced_search.presentationLayer.ui.searchByCriteria.SearchByCriteriaFragment

/**
 * The two pages of the search tab: search by criteria (its form) and search for a profile by its
 * ID.
 */
class SearchPagerAdapter(fragmentManager: FragmentManager) :
    FragmentStatePagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    /**
     * Only the visible page is resumed (BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT). The count must
     * match the cases getItem and getPageTitle handle, since any position other than 0 maps to the
     * ID page.
     */
    override fun getCount(): Int = 2

    override fun getItem(position: Int): Fragment =
        if (position == 0) SearchByCriteriaFragment() else ProfileIdSearchPage()

    override fun getPageTitle(position: Int): CharSequence =
        if (position == 0) "Basic Search" else "Profile ID Search"

    /** Opens the profile page of the profile ID typed in. */
    class ProfileIdSearchPage : Fragment() {
        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
            val input = EditText(requireContext()).apply {
                hint = "Enter Profile ID"
                // Letters are typed capitalised, and the text is used as typed apart from
                // trimming.
                inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS
                imeOptions = EditorInfo.IME_ACTION_SEARCH
            }
            val search = { open(input.text.toString().trim()) }
            // Returns true, consuming the key, only for the search action; other actions go on to
            // default handling.
            input.setOnEditorActionListener { _, actionId, _ ->
                (actionId == EditorInfo.IME_ACTION_SEARCH).also { if (it) search() }
            }
            return page("Search for a profile by its ID", input, Button(requireContext()).apply {
                text = "Search"
                setOnClickListener { search() }
            })
        }

        private fun open(profileId: String) {
            // An empty or blank ID does nothing, since the caller has trimmed it.
            if (profileId.isEmpty()) return
            // The profile page pages through the ids it is given: here the one profile found.
            startActivity(ProfileDetailIntentFactory(requireContext()).createIntent().putExtra("profile_id", profileId)
                .putStringArrayListExtra("profiles", arrayListOf(profileId)).putExtra("static", true))
        }
    }

    private companion object {
        fun Fragment.page(title: String, vararg views: View): View {
            // 16 dp in pixels, for example 32 px at density 2.0; the title comes first, then the
            // given views in order.
            val padding = (16 * resources.displayMetrics.density).toInt()
            return LinearLayout(requireContext()).apply {
                orientation = LinearLayout.VERTICAL
                gravity = Gravity.CENTER_HORIZONTAL
                setPadding(padding, padding, padding, padding)
                addView(TextView(requireContext()).apply { text = title })
                views.forEach { addView(it) }
            }
        }
    }
}
