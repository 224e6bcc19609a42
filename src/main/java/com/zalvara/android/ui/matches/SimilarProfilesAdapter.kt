package com.zalvara.android.ui.matches

/**
 * Host of the similar-profiles footer: sized to the container the footer gets on the profile
 * page.
 */
interface SimilarProfilesAdapter {
    fun setContainerHeight(height: Int)
}
