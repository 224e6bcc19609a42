/*
 * Stand-in for the app's backend: the inbox's requests and phone book. Other members'
 * requests for the member's photo or phone number ([StandInState.receivedRequests]) are answered
 * by the inbox service's sections "photo" and "phone" (or "all" for both), in the state asked
 * ("pending" or "accepted"); the phone book's entries are the contacts the member has viewed
 * (ContactRoutes), each with what the contact screen shows of it.
 */
package standin

import com.zalvara.android.data.network.models.response.soa_models.Paginator
import com.zalvara.android.ui.profile.detail.data.Profile
import standin.BackendStandIn.Answer

/** A request [profileId] sent the member, for the member's "photo" or "phone" number. */
class ReceivedRequest(val profileId: String, val type: String, var status: String = "pending")

private val requestHiddenStatuses = setOf("member_declined", "profile_declined", "member_cancelled", "profile_cancelled",
    "member_blocked", "profile_blocked")

/** [p]'s phone-book entry: the number and email, or why they are not available now. */
fun BackendStandIn.phoneBookEntry(p: StandInProfile): Profile.PhoneDetails {
    val unavailable = p.blocked || p.contactStatus in requestHiddenStatuses
    return Profile.PhoneDetails(
        profileId = p.id, relationshipStatus = p.contactStatus,
        statusMessage = if (unavailable) "Contact details are not available" else null,
        contactValue = if (unavailable) "" else p.phone, profileName = p.name, gender = p.gender, se = "phonebook",
        membership = if (p.premium) "premium" else "free", email = if (unavailable) null else "${p.name.lowercase()}.${p.id.lowercase()}@example.com",
        canSendSms = !unavailable && state.member.premium, createdBy = "Self",
        photos = profileOf(p).photoDetails.photos,
        smsDetails = state.contacts.sms.filter { it.profileId == p.id }.reversed().map { com.zalvara.android.ui.profile.detail.data.SmsDetails(it.message) }
    )
}

internal fun BackendStandIn.requestRoutes() {
    // one page of the member's photo and phone requests, by section and state
    route("GET", "/(soa|api)/members/([^/]+)/inbox/(all|photo|phone)") { call, match ->
        if (match.groupValues[2] != state.member.memberlogin) return@route Answer(403, BackendStandIn.error("unauth_user", "Not your account"))
        val section = match.groupValues[3]
        val wanted = call.query["state"] ?: "pending"
        val types = if (section == "all") listOf("photo", "phone") else listOf(section)
        val rows = types.associateWith { type ->
            state.receivedRequests.filter { it.type == type && it.status == wanted }
                .mapNotNull { state.profile(it.profileId) }.filter { !it.blocked }
                .map { p ->
                    mapOf("memberlogin" to p.id, "display_name" to p.name, "gender" to p.gender, "age" to "${p.age} yrs",
                        "height" to p.height, "mothertongue" to p.motherTongue, "district" to p.location,
                        "image_path" to if (p.photos > 0) "${url}photos/${p.id}_1.png" else "")
                }
        }
        val total = rows.values.sumOf { it.size }
        Answer(200, mapOf("data" to rows, "paginator" to Paginator(key = section, page = 1, pageLimit = 1, totalCount = total, limitPerPage = total)))
    }
}
