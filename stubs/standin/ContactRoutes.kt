/*
 * Stand-in backend routes of the contact area: a match's contact details and the draft text
 * message for it (ViewContactAPI), text messages sent to a match's phone (SendSMSAPI), and the
 * member's requests to a match for a photo or for verified contact details (RequestAPI.saveRequest
 * with type "photo" or "contact"; relationship actions such as connect go to their own path,
 * api/profiles/{memberlogin}/actions, and are not answered here).
 *
 * The contact details come from the match's record ([StandInProfile.phone], name, gender); what
 * the member may see follows the member's premium state and the relationship:
 *  - a blocked profile, or a declined or cancelled relationship: "hidden";
 *  - a free member: "hidden";
 *  - a premium member: "visible", or "visible_on_accept" for a match who shows the contact only
 *    to members accepted ([ContactState.visibleOnAccept]) until one side has accepted;
 *  - a match without a phone number has no verified contact details: the call is refused with
 *    the short code contact_detail_not_verified_request, and the member may ask for them.
 * The first time a premium member sees a match's number, it counts against the member's contacts
 * (contact_deduction), and the count is reported as contacts_viewed.
 * Text messages are relayed to the match's phone for premium members (the number itself stays
 * hidden when it is not visible), unless the relationship hides the contact.
 * A photo request needs a photo of the member's own (the album the profile routes keep).
 */
package standin

import com.google.gson.JsonElement
import standin.BackendStandIn.Answer
import standin.BackendStandIn.Call
import java.util.Collections
import java.util.WeakHashMap
import java.util.concurrent.CopyOnWriteArrayList

/** What the stand-in keeps for the contact area, per stand-in state. */
class ContactState {
    /** A request the member sent: the profile and what was asked for ("photo" or "contact"). */
    data class Request(val profileId: String, val type: String)

    /** A text message the member sent to a profile's phone. */
    data class Sms(val profileId: String, val message: String)

    /** Profiles that show their contact details only to members they (or who) accepted. */
    val visibleOnAccept: MutableSet<String> = Collections.synchronizedSet(mutableSetOf())

    /** Profiles whose number the member has seen, in order. */
    val viewedContacts: MutableList<String> = CopyOnWriteArrayList()

    val requests: MutableList<Request> = CopyOnWriteArrayList()
    val sms: MutableList<Sms> = CopyOnWriteArrayList()
}

private val contactStates = Collections.synchronizedMap(WeakHashMap<StandInState, ContactState>())

/** The contact area's part of the stand-in's state. */
val StandInState.contacts: ContactState get() = contactStates.getOrPut(this) { ContactState() }

/** Whether the member has asked [profileId] for a photo. */
fun StandInState.photoRequested(profileId: String): Boolean =
    contacts.requests.any { it.profileId == profileId && it.type == "photo" }

private val acceptedStatuses = setOf("member_accepted", "profile_accepted")
private val hiddenStatuses = setOf("member_declined", "profile_declined", "member_cancelled", "profile_cancelled",
    "member_blocked", "profile_blocked", "member_hidden", "profile_hidden")

/** What the member may see of [p]'s contact details. */
private fun StandInState.visibilityOf(p: StandInProfile): String = when {
    p.blocked || p.contactStatus in hiddenStatuses -> "hidden"
    !member.premium -> "hidden"
    p.id in contacts.visibleOnAccept && p.contactStatus !in acceptedStatuses -> "visible_on_accept"
    else -> "visible"
}

private fun refused(status: Int, shortcode: String, message: String) = Answer(status, BackendStandIn.error(shortcode, message))

internal fun BackendStandIn.contactRoutes() {
    state.errorLabels += listOf(
        mapOf("shortcode" to "contact_detail_not_verified_request", "membership" to "",
            "header" to "Contact details not verified",
            "message" to "This member's contact details are not verified yet. Ask the member to verify them?"),
        mapOf("shortcode" to "photo_request_add_photo_first", "membership" to "",
            "header" to "Add your photo first", "message" to "Add a photo of your own to ask {name} for {his_her} photo."),
        mapOf("shortcode" to "photo_request_add_photo_first", "membership" to "premium",
            "header" to "Add your photo first", "message" to "Add a photo of your own to ask {name} for {his_her} photo.")
    )

    /** The member's own call: [login] is the stand-in's member and [profileId] names a profile. */
    fun check(login: String, profileId: String?, handle: (StandInProfile?) -> Answer): Answer = when {
        login != state.member.memberlogin -> refused(403, "unauth_user", "Not your account")
        profileId == null -> handle(null)
        else -> state.profile(profileId)?.let(handle) ?: refused(404, "profile_not_found", "This profile is not available")
    }

    // a match's contact details, as far as the member may see them
    route("GET", "/api/profiles/([^/]+)/contact/([^/]+)") { _, match ->
        check(match.groupValues[1], match.groupValues[2]) { p ->
            val visibility = state.visibilityOf(p!!)
            if (visibility == "visible" && p.phone.isBlank()) {
                refused(422, "contact_detail_not_verified_request", "Contact details not verified")
            } else {
                val shown = visibility == "visible"
                val deduction = shown && p.id !in state.contacts.viewedContacts
                if (deduction) state.contacts.viewedContacts += p.id
                BackendStandIn.ok(contactOf(p, visibility).plus(mapOf(
                    "contact_deduction" to deduction,
                    "contacts_viewed" to if (state.member.premium) "${state.contacts.viewedContacts.size}" else ""
                )))
            }
        }
    }
    // the draft text message offered for a match
    route("GET", "/api/profiles/([^/]+)/contact/([^/]+)/draft") { _, match ->
        check(match.groupValues[1], match.groupValues[2]) { p ->
            BackendStandIn.ok(mapOf("messages" to mapOf("data" to mapOf("default" to mapOf(
                "pre_message_text" to "Hi ${p!!.name},", "message_text" to draftOf(p)
            )))))
        }
    }
    // a text message to a match's phone, relayed for premium members without showing the number
    route("POST", "/api/profiles/([^/]+)/sms") { call, match ->
        check(match.groupValues[1], call.body.str("profileid")) { p ->
            val message = call.body.str("message").orEmpty()
            when {
                p == null -> refused(400, "profileid_required", "No profile given")
                !state.member.premium -> refused(403, "sms_premium_only", "Upgrade to send text messages")
                p.blocked || p.contactStatus in hiddenStatuses || p.phone.isBlank() ->
                    refused(403, "sms_not_allowed", "You cannot send a text message to this member")
                message.isBlank() -> refused(400, "message_required", "Cannot send a blank message")
                else -> {
                    state.contacts.sms += ContactState.Sms(p.id, message)
                    Answer(200, emptyMap<String, Any>())
                }
            }
        }
    }
    // a request for a photo or for verified contact details
    route("POST", "/api/profiles/([^/]+)/requests") { call, match ->
        val data = (call.body as? com.google.gson.JsonObject)?.get("data")
        check(match.groupValues[1], data.str("profileid")) { p -> saveRequest(call, data, p) }
    }
}

private fun BackendStandIn.saveRequest(call: Call, data: JsonElement?, p: StandInProfile?): Answer {
    val type = data.str("type")
    return when {
        p == null -> refused(400, "profileid_required", "No profile given")
        data.str("memberlogin") != state.member.memberlogin -> refused(403, "unauth_user", "Not your account")
        type == "photo" -> when {
            albumOf(state.member.memberlogin).isEmpty() ->
                refused(403, "photo_request_add_photo_first", "Add your photo first")
            p.photos > 0 -> refused(409, "photo_already_visible", "This member's photo is already visible")
            else -> {
                if (!state.photoRequested(p.id)) state.contacts.requests += ContactState.Request(p.id, "photo")
                Answer(200, emptyMap<String, Any>())
            }
        }
        type == "contact" -> {
            if (state.contacts.requests.none { it.profileId == p.id && it.type == "contact" }) {
                state.contacts.requests += ContactState.Request(p.id, "contact")
            }
            Answer(200, emptyMap<String, Any>())
        }
        else -> refused(400, "unknown_request_type", "Unknown request type ${type ?: ""} (${call.path})")
    }
}

/** [p]'s contact details as the member may see them: the numbers and email only when visible. */
private fun contactOf(p: StandInProfile, visibility: String): Map<String, Any?> {
    val shown = visibility == "visible"
    return mapOf(
        "display_name" to p.name,
        "gender" to p.gender,
        "membership" to if (p.premium) "premium" else "free",
        "posted_by" to "Self",
        "mobile" to if (shown) p.phone else "",
        "telephone" to "",
        "email" to if (shown) "${p.name.lowercase()}.${p.id.lowercase()}@example.com" else "",
        "contact_person" to if (shown) p.name else "",
        "convenient_time" to if (shown) "Evenings" else "",
        "visibility" to visibility,
        "whatsapp_message" to if (shown) draftOf(p) else "",
        "text_message" to if (shown) draftOf(p) else "",
        "se" to "profile_page"
    )
}

private fun draftOf(p: StandInProfile) = "Hi ${p.name}, I saw your profile on Zalvara and would like to talk."
