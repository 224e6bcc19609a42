/*
 * Maps a matches list's ProfileTypeConstants value to what its screen shows and logs: the
 * SCREENLOGGER screen, the header title, the empty-state texts, and whether the screen is tracked.
 * toScreenLogger and getHeaderText match on named constants, returning null or an empty string for
 * unlisted types, while getNoResultData and isScreenTrackable branch on ordinal positions, so
 * reordering the enum changes their results. None of the functions keeps state.
 */
package com.zalvara.android.ui.matches.revamp

import android.content.Context
import com.zalvara.android.ui.profile.detail.data.ProfileTypeConstants
import com.zalvara.android.ui.profile.detail.data.ProfileTypeConstants.*
import com.zalvara.android.utils.tracking.TrackingHelper.SCREENLOGGER
import com.telishaadi.android.R

object MatchesScreenHelper {

    /**
     * Viewed and unviewed variants share their base type's logger, e.g. broader_unviewed gives
     * BROADERMATCHES; types that have a header but no entry here, such as near_me or featured,
     * return null.
     */
    fun toScreenLogger(profileType: ProfileTypeConstants): SCREENLOGGER? {
        return when (profileType) {
            matches, most_preferred, preferred -> SCREENLOGGER.PREFERREDMATCHES
            shortlisted -> SCREENLOGGER.MYMAYBE
            recent_visitors -> SCREENLOGGER.DISCOVER_RECENTVISITORS
            broader, broader_viewed, broader_unviewed -> SCREENLOGGER.BROADERMATCHES
            reverse, reverse_viewed, reverse_unviewed -> SCREENLOGGER.REVERSEMATCHES
            discovery_recently_joined, discovery_recently_joined_viewed, discovery_recently_joined_unviewed -> SCREENLOGGER.DISCOVER_RECENTLYJOINED
            discovery_premium, discovery_premium_viewed, discovery_premium_unviewed -> SCREENLOGGER.DISCOVER_PREMIUMMATCHES
            ignored -> SCREENLOGGER.IGNOREDMEMBERS
            recently_viewed -> SCREENLOGGER.PROFILESVIEWED
            blocked -> SCREENLOGGER.BLOCKEDMEMBERS
            else -> null
        }
    }

    /**
     * Any ordinal outside the listed groups falls to the last branch, pairing the generic
     * no-matches label with the search-for-profiles button text.
     */
    fun getNoResultData(context: Context, profileType: ProfileTypeConstants): NoResultData {
        val noLabelText: String
        val searchText: String
        // Branches are keyed on ProfileTypeConstants ordinals
        when (profileType.ordinal) {
            0, 4, 14, 15, 16, 17, 18, 19, 35 -> {
                noLabelText = context.getString(R.string.no_matches_this_section)
                searchText = context.getString(R.string.discover_more_matches)
            }

            10, 11, 12 -> {
                noLabelText = context.getString(R.string.no_reverse_matches)
                searchText = context.getString(R.string.search_for_profiles)
            }

            13 -> {
                noLabelText = context.getString(R.string.there_no_new_matches)
                searchText = context.getString(R.string.check_ur_matches)
            }

            20, 23 -> {
                noLabelText = context.getString(R.string.no_matches_search_suggest)
                searchText = context.getString(R.string.change_search_criteria)
            }

            else -> {
                noLabelText = context.getString(R.string.no_matches_this_section)
                searchText = context.getString(R.string.search_for_profiles)
            }

        }
        // Both texts are resolved from the context's string resources on every call, so they
        // follow the context's current configuration.
        return NoResultData(
            noLabelText,
            searchText
        )
    }

    /**
     * Only ordinals 5, 34, 35 and 36 turn tracking off; every other type, including those with no
     * SCREENLOGGER value, returns true.
     */
    fun isScreenTrackable(profileType: ProfileTypeConstants): Boolean {
        var isTrackable = true
        // Branches are keyed on ProfileTypeConstants ordinals
        when (profileType.ordinal) {
            5, 34, 35, 36 -> {
                isTrackable = false
            }
        }
        return isTrackable
    }

    fun getHeaderText(context: Context, profileType: ProfileTypeConstants): String {
        return when (profileType) {
            shortlisted -> context.getString(R.string.matches_header_shortlisted)
            recent_visitors -> context.getString(R.string.matches_header_recent_visitors)
            broader, broader_viewed, broader_unviewed -> context.getString(R.string.matches_header_may_like)
            reverse, reverse_viewed, reverse_unviewed -> context.getString(R.string.matches_header_reverse)
            discovery_recently_joined, discovery_recently_joined_viewed, discovery_recently_joined_unviewed -> context.getString(
                R.string.matches_header_recently_joined
            )
            ignored -> context.getString(R.string.matches_header_ignore)
            // featured shares the premium header even though toScreenLogger gives it no logger.
            featured, discovery_premium, discovery_premium_viewed, discovery_premium_unviewed -> context.getString(
                R.string.matches_header_premium_matches
            )
            preferred, most_preferred, matches -> context.getString(R.string.matches_header_preffered)
            near_me -> context.getString(R.string.matches_header_near_me)
            blocked -> context.getString(R.string.matches_header_blocked)
            search_by_id, search_by_criteria -> context.getString(R.string.matches_header_search)
            recently_viewed -> context.getString(R.string.matches_header_recently_viewed)
            recently_joined -> context.getString(R.string.matches_header_new_matches)
            else -> ""
        }
    }

    /**
     * Holds the empty-state message and the text for its button, in the order getNoResultData
     * builds them.
     */
    data class NoResultData(val labelText: String, val buttonText: String)
}
