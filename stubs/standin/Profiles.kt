/*
 * Stand-in for the app's backend: the other members whose profiles the app lists and opens. Each
 * is a small record in memory ([StandInProfile]); the lists a profile is on follow from that state
 * (shortlisted, blocked, ignored, viewed), and answers are written in the app's profile format.
 */
package standin

import com.zalvara.android.data.network.models.response.soa_models.Paginator
import com.zalvara.android.ui.profile.detail.data.MultiProfileListPage
import com.zalvara.android.ui.profile.detail.data.Photo
import com.zalvara.android.ui.profile.detail.data.PhotoDetails
import com.zalvara.android.ui.profile.detail.data.Profile
import com.zalvara.android.ui.profile.detail.data.ProfileListPage
import com.zalvara.android.ui.profile.detail.data.RelationshipActions
import com.zalvara.android.ui.profile.detail.data.Section
import com.zalvara.android.ui.profile.detail.data.Verification
import standin.BackendStandIn.Answer
import java.util.concurrent.CopyOnWriteArrayList

/** Another member, as the stand-in keeps it. */
class StandInProfile(
    val id: String,
    val name: String,
    val age: Int,
    val location: String,
    val profession: String,
    val gender: String = "Male",
    val height: String = "5' 9\"",
    val motherTongue: String = "Telugu",
    val religion: String = "Hindu",
    var premium: Boolean = false,
    var photos: Int = 1,
    var phone: String = "+91 98480 2${id.takeLast(4)}",
    var contactStatus: String = "not_contacted",
    var shortlisted: Boolean = false,
    var blocked: Boolean = false,
    var ignored: Boolean = false,
    /** Whether the photos show to premium members only (free members get "when_i_contact"). */
    var photosForPremiumOnly: Boolean = false,
    /** The proofs the profile verified ("Phone number", "Government ID"...); none by default. */
    var verifiedProofs: List<String> = emptyList(),
    /** Whether the member has hidden the profile for a while. */
    var hidden: Boolean = false,
    /** The listings (ProfileTypeConstants names) the profile is on besides the derived ones. */
    val listings: MutableSet<String> = mutableSetOf("matches", "preferred")
)

/** The stand-in's other members: twelve men, each on some of the match listings. */
fun defaultProfiles(): MutableList<StandInProfile> {
    val names = listOf("Arjun", "Ravi", "Kiran", "Suresh", "Vikram", "Anil", "Manoj", "Rahul", "Sanjay", "Deepak", "Naveen", "Praveen")
    val places = listOf("Hyderabad", "Vijayawada", "Guntur", "Warangal", "Visakhapatnam", "Tirupati")
    val jobs = listOf("Software Engineer", "Doctor", "Teacher", "Civil Engineer", "Accountant", "Business Owner")
    return names.mapIndexed { i, name ->
        StandInProfile("ZLV2${(i + 1).toString().padStart(3, '0')}", name, 26 + i % 7, places[i % places.size], jobs[i % jobs.size]).apply {
            if (i < 4) listings += "recently_joined"
            if (i in 2..6) listings += "near_me"
            if (i < 5) listings += "daily_recommendations"
            if (i in 5..7) listings += "recent_visitors"
            if (i in 8..9) listings += "broader"
            if (i >= 10) listings += "reverse"
            if (i % 3 == 0) listings += "most_preferred"
            if (i % 4 == 3) photos = 0
        }
    }.toCollection(CopyOnWriteArrayList())
}

/** The profile with [id], or null. */
fun StandInState.profile(id: String): StandInProfile? = profiles.firstOrNull { it.id == id }

/** The profiles on [listing], in order; blocked and ignored profiles are on their own lists only. */
fun StandInState.listing(listing: String): List<StandInProfile> = when (listing) {
    "shortlisted" -> profiles.filter { it.shortlisted && !it.blocked }
    "blocked" -> profiles.filter { it.blocked }
    "ignored" -> profiles.filter { it.ignored && !it.blocked }
    "recently_viewed" -> viewed.mapNotNull { profile(it) }.filter { !it.blocked }
    else -> inboxListing(listing) ?: profiles.filter { listing in it.listings && !it.blocked && !it.ignored }
}

/** [p]'s caste: one of its religion's rows in the search form's caste table, the same for each call. */
fun BackendStandIn.casteOf(p: StandInProfile): String? {
    val religionId = state.searchTables["religion"].orEmpty().firstOrNull { it[2] == p.religion }?.get(0)
    val castes = state.searchTables["caste"].orEmpty().filter { it[1] == religionId }
    return if (castes.isEmpty()) null else castes[Math.floorMod(p.id.hashCode(), castes.size)][3]
}

/** [p] in the app's profile format. */
fun BackendStandIn.profileOf(p: StandInProfile): Profile {
    val photosHidden = p.photosForPremiumOnly && !state.member.premium
    val photos = (1..if (photosHidden) 0 else p.photos).map { n ->
        val image = "${url}photos/${p.id}_$n.png"
        Photo(smallImage = image, mediumImage = image, semiLargeImage = image, largeImage = image, isProfilePhoto = n == 1, status = "A")
    }
    return withChat(p, withRelationship(p, Profile(
        id = p.id,
        basic = Profile.Basic(age = "${p.age}", displayName = p.name, firstName = p.name, gender = p.gender),
        account = Profile.Account(memberlogin = p.id, membership = if (p.premium) "Premium" else "Free",
            membershipTag = if (p.premium) "premium" else "", postedBy = "Self", screened = true, status = "active", hidden = p.hidden),
        briefInfo = Profile.BriefInfo(age = "${p.age} yrs", height = p.height, profession = p.profession,
            motherTongue = p.motherTongue, location = p.location, religion = p.religion, caste = casteOf(p)),
        photoDetails = PhotoDetails(displayStatus = if (p.photos > 0) "show_photo" else "photo_request", photos = photos,
            status = if (p.photos == 0) (if (state.photoRequested(p.id)) "photo_request_sent" else "photo_request") else if (photosHidden) "when_i_contact" else "show_photo", count = p.photos),
        // while the member's own profile is hidden, every profile says so (the app's "member_hidden")
        relationshipActions = RelationshipActions(contactStatus = if (state.hiddenFor != null) "member_hidden" else p.contactStatus,
            can_cancel = p.contactStatus == "member_contacted", can_send_reminder = p.contactStatus == "member_contacted",
            can_chat = p.contactStatus == "member_accepted" || p.contactStatus == "profile_accepted"),
        verification = Verification(shield_state = if (p.verifiedProofs.isEmpty()) "none" else "green", verified_proofs = p.verifiedProofs),
        horoscope = Profile.Horoscope(links = listOf("${url}horoscopes/${p.id}.pdf")),
        // Section names as the profile page's section delegates know them; astro and family
        // details are "gamified" (the member adds theirs to see them) until the member has.
        sections = listOf(
            Section("aboutYourselfv3", "About ${p.name}", listOf(Section.Item("About", "${p.name} is a ${p.profession} from ${p.location}."))),
            Section("familyDetailsv3", "Family", listOf(Section.Item("Family type", "Nuclear family")), isGamified = !state.member.familyDetailsAdded),
            Section("astroDetailsv3", "Astro details", listOf(Section.Item("Religion", p.religion)), isGamified = !state.member.horoscopeAdded),
            Section("interestsAndMorev3", "Interests", listOf(Section.Item("Hobbies", "Music, travel"))),
            Section("contactDetails", "Contact details", listOf(Section.Item("Mobile", p.phone.take(6) + p.phone.drop(6).replace(Regex("\\d"), "X"))))
        )
    )))
}

/** One page of [listing], [size] profiles from page [page] (1-based). */
fun BackendStandIn.page(listing: String, page: Int = 1, size: Int = 10, sort: String? = null): ProfileListPage {
    val all = inboxSorted(state.hubListing(listing), sort)
    val profiles = all.drop((page - 1) * size).take(size).map { profileOf(it).also { pr -> if (listing == "inbox_phone_book") pr.phoneDetails = phoneBookEntry(it) } }
    return gated(listing, ProfileListPage(
        profiles = profiles,
        paginator = Paginator(key = listing, page = page, pageLimit = (all.size + size - 1) / size, totalCount = all.size, limitPerPage = size),
        search = ProfileListPage.Search(count = all.size)
    ))
}

internal fun BackendStandIn.profileListRoutes() {
    // a profile page
    route("GET", "/api/profiles/([^/]+)/(ZLV[^/]+)") { _, match ->
        val p = state.profile(match.groupValues[2])
        if (p == null) Answer(404, BackendStandIn.error("profile_not_found", "This profile is not available"))
        else {
            state.viewed.remove(p.id)
            state.viewed.add(0, p.id)
            Answer(200, profileOf(p))
        }
    }
    // several profiles by id
    route("GET", "/api/profiles/([^/]+)") { call, _ ->
        val ids = call.query["profileids"].orEmpty().split(",").filter { it.isNotBlank() }
        Answer(200, mapOf("data" to ids.mapNotNull { state.profile(it) }.associate { it.id to profileOf(it) }))
    }
    // one page of a listing
    route("POST", "/api/profiles/([^/]+)/lists/([^/]+)") { call, match ->
        val page = call.body?.asJsonObject?.getAsJsonObject("paginator")?.get("page")?.asInt?.coerceAtLeast(1) ?: 1
        // lists: another account's listings are refused, as the batch route does
        if (match.groupValues[1] != state.member.memberlogin) Answer(403, BackendStandIn.error("unauth_user", "Not your account"))
        else Answer(200, page(match.groupValues[2], page, sort = call.body?.asJsonObject?.get("amb").str("sort")))
    }
    // several listings at once, each under its name in camel case, viewed and unviewed (HubRoutes);
    // the recent visitors come as their unviewed part, as the count batch counts them
    route("GET", "/api/profiles/([^/]+)/lists") { call, _ ->
        Answer(200, call.query["listings"].orEmpty().split(",").filter { it.isNotBlank() }.associate { listing ->
            multiListName(listing) to page(if (listing == "recent_visitors") "recent_visitors_unviewed" else listing)
        })
    }
    // the matches tab's lists, most preferred or all preferred
    route("GET", "/api/profiles/([^/]+)/matches") { call, _ ->
        val mostPreferred = call.query["most_preferred"] == "true"
        Answer(200, MultiProfileListPage(
            preferred = page("preferred"), most_preferred = page("most_preferred"),
            toggleStatus = mapOf(com.zalvara.android.ui.profile.detail.data.TabName.matches to MultiProfileListPage.ToggleStatus(mostPreferred || state.mostPreferred))
        ))
    }
    route("GET", "/api/profiles/([^/]+)/my-matches") { call, _ ->
        val listing = if (state.mostPreferred) "most_preferred" else call.query["listing"] ?: "matches"
        val page = page(listing)
        Answer(200, mapOf("profiles" to page.profiles, "paginator" to page.paginator, "search" to page.search,
            "mostPreferenceSwitch" to if (state.mostPreferred) "on" else "off", "showMostPpToggleLayer" to false,
            "mostPpRensatoCount" to state.listing("most_preferred").size))
    }
    route("PUT", "/api/preferences/([^/]+)/most-preferred") { call, _ ->
        state.mostPreferred = call.body?.asJsonObject?.get("enabled")?.asBoolean == true
        Answer(200, mapOf("enabled" to state.mostPreferred))
    }
    route("DELETE", "/api/profiles/([^/]+)/lists") { _, _ ->
        state.viewed.clear()
        Answer(200, emptyMap<String, Any>())
    }
    // profile photos: a small solid image, one colour per profile
    route("GET", "/photos/(ZLV[^_]+)_(\\d+)\\.png") { _, match -> Answer(200, PhotoImage(match.groupValues[1].hashCode())) }
}

/** A placeholder photo: a 4x4 PNG of one colour. */
class PhotoImage(seed: Int) {
    val bytes: ByteArray = run {
        val image = java.awt.image.BufferedImage(4, 4, java.awt.image.BufferedImage.TYPE_INT_RGB)
        val rgb = 0x406080 or (seed and 0x3f3f3f)
        for (x in 0 until 4) for (y in 0 until 4) image.setRGB(x, y, rgb)
        java.io.ByteArrayOutputStream().also { javax.imageio.ImageIO.write(image, "png", it) }.toByteArray()
    }
}
