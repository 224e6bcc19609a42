/*
 * Stand-in for the app's backend: the listings of the More Matches / Recently Viewed hub and of the
 * home dashboard's carousels. A listing can be asked for whole or by part: its unviewed or viewed
 * profiles (broader_unviewed, reverse_viewed...), the split the carousels show. The discovery
 * listings are the premium members and the recently joined; the member's "buddy list" is the
 * profiles with an accepted connection. Recent visitors are gated for a free member in bucket B
 * of the "rvGating" experiment: the profiles come flagged (blurred on the cards) and the page
 * carries the gated banner data (how many, how many blurred).
 */
package standin

import com.zalvara.android.data.preference.RvGatedBannerData
import com.zalvara.android.ui.profile.detail.data.Profile
import com.zalvara.android.ui.profile.detail.data.ProfileListPage

private val listingPart = Regex("(.+)_(unviewed|viewed)")

/** The profiles on [name]: a listing, or the unviewed or viewed part of one. */
fun StandInState.hubListing(name: String): List<StandInProfile> {
    val part = listingPart.matchEntire(name)?.takeIf { name != "recently_viewed" } ?: return when (name) {
        "discovery_premium" -> profiles.filter { it.premium && !it.blocked && !it.ignored }
        "discovery_recently_joined" -> listing("recently_joined")
        "buddylist_accepted" -> activeChats() // ChatRoutes
        "buddylist_my_matches" -> profiles.filter { !it.blocked && it.contactStatus in listOf("member_accepted", "profile_accepted") }
        else -> listing(name)
    }
    val all = hubListing(part.groupValues[1])
    return if (part.groupValues[2] == "viewed") all.filter { it.id in viewed } else all.filter { it.id !in viewed }
}

/**
 * The name a listing's page has in the several-listings answer: its part's name in camel case
 * (broaderUnViewed, reverseViewed); a whole listing comes as its "UnViewed" part.
 */
fun multiListName(listing: String): String {
    val name = listing.replace(Regex("_(.)")) { it.groupValues[1].uppercase() }.replace("Unviewed", "UnViewed")
    return if (listingPart.matches(listing) && listing != "recently_viewed") name else "${name}UnViewed"
}

/** Whether the member sees the recent visitors gated: a free member in bucket B of "rvGating". */
private fun StandInState.rvGated(listing: String) =
    listing.startsWith("recent_visitors") && !member.premium && experiments["rvGating"] == "B"

/** [page] of [listing] as the member may see it: recent visitors blurred when gated. */
fun BackendStandIn.gated(listing: String, page: ProfileListPage): ProfileListPage {
    if (!state.rvGated(listing)) return page
    val profiles = page.profiles.orEmpty().map { it.copy(profileFlags = Profile.ProfileFlags(isRvGated = true)) }
    val count = state.hubListing(listing).size
    return page.copy(profiles = profiles, search = ProfileListPage.Search(count = count,
        gatedBannerData = RvGatedBannerData(profilesCount = count, blurProfiles = count, showCount = true)))
}
