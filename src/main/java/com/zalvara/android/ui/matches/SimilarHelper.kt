package com.zalvara.android.ui.matches

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.telishaadi.android.R
import com.zalvara.android.data.network.models.MiniProfileData
import com.zalvara.android.ui.matches.revamp.data.ZalveTiaInput

/**
 * Shows the "similar profiles" footer of a profile page after the member acted on the profile:
 * a line naming the profile, then the similar profiles. The footer lives in the page's
 * zalve_tia_container view and is only shown while the page is visible.
 */
class SimilarHelper(
    private val activity: Activity,
    private val fragment: Fragment,
    private val showWhenVisibleOnly: Boolean
) {
    private var container: ViewGroup? = null
    private var pending: List<String> = emptyList()

    /** Finds the footer container in the page's [root]. */
    fun init(root: View) {
        container = root.findViewById(R.id.zalve_tia_container)
    }

    /** Shows the footer for the profile the member acted on. */
    fun showSimilarProfiles(input: ZalveTiaInput) {
        val name = input.displayName.ifBlank { input.profileId }
        show(listOf("Members similar to $name"))
    }

    /** Shows [profiles], starting at [position]. */
    fun showProfiles(profiles: List<MiniProfileData>, position: Int) {
        val names = profiles.drop(position.coerceIn(0, profiles.size)).mapNotNull { it.display_name ?: it.memberlogin }
        show(listOf("Similar profiles") + names)
    }

    /** Hides the footer; [clear] also forgets what it showed. */
    fun hide(clear: Boolean) {
        container?.visibility = View.GONE
        if (clear) {
            pending = emptyList()
            container?.removeAllViews()
        }
    }

    /** The page's visibility changed; the footer follows it. */
    fun onVisibilityChanged() {
        if (showWhenVisibleOnly && !fragment.userVisibleHint) hide(false)
        else if (pending.isNotEmpty()) render()
    }

    private fun show(lines: List<String>) {
        pending = lines
        if (!showWhenVisibleOnly || fragment.userVisibleHint) render()
    }

    private fun render() {
        val target = container ?: return
        target.removeAllViews()
        val list = LinearLayout(activity).apply { orientation = LinearLayout.VERTICAL }
        pending.forEach { line -> list.addView(TextView(activity).apply { text = line }) }
        target.addView(list)
        target.visibility = View.VISIBLE
    }
}
