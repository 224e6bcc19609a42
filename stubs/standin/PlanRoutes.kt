/*
 * Stand-in for the app's backend: the Premium tab and the plans. The member's standing
 * comes from the state: premium (about to lapse with 7 days or fewer left) only while a test's own
 * call sets `member.premium`; a lapsed plan, a renewal offer or an advisor's pending order (PTP)
 * only when a test sets them in [PlanState]. Nothing here makes the member premium.
 */
package standin

import standin.BackendStandIn.Answer
import java.util.Collections
import java.util.WeakHashMap
import java.util.concurrent.CopyOnWriteArrayList

/** An order an advisor placed for the member, waiting for payment. */
data class PtpOrder(val recordId: Long, val planName: String, val advisor: String, val advisorNumber: String,
                    val productCode: String, val price: Int, val discount: Int, val tax: Int)

/** What the stand-in keeps for the Premium tab and the plans. */
class PlanState {
    @Volatile var planName = "Gold"
    /** "VIP" or "Other". */
    @Volatile var planFamily = "Other"
    /** Days left of a premium member's plan. */
    @Volatile var daysLeft = 90
    /** Whether a plan the member had has lapsed (a member who is not premium now). */
    @Volatile var lapsed = false
    /** The renewal offer: ms left (a countdown) or its validity as text; its discount text. */
    @Volatile var offerTimeLeft: Long? = null
    @Volatile var offerValidTill: String? = null
    @Volatile var discountText = ""
    @Volatile var totalContacts = 25
    @Volatile var ptpOrder: PtpOrder? = null
    /** The member's renewal requests, and the PTP orders cancelled with their reason. */
    val renewalRequests: MutableList<String> = CopyOnWriteArrayList()
    val ptpCancellations: MutableList<Pair<String, String>> = CopyOnWriteArrayList()
    /** The payment-page visits logged (the referral each came with). */
    val visits: MutableList<String> = CopyOnWriteArrayList()
}

private val planStates = Collections.synchronizedMap(WeakHashMap<StandInState, PlanState>())

val StandInState.plans: PlanState get() = planStates.getOrPut(this) { PlanState() }

internal fun BackendStandIn.planRoutes() {
    fun mine(login: String) = login == state.member.memberlogin
    val refused = Answer(403, BackendStandIn.error("unauth_user", "Not your account"))

    // the Premium tab: the member's standing with premium and the plan's data
    route("GET", "/api/premium/bottom-nav/([^/]+)") { _, match ->
        if (!mine(match.groupValues[1])) return@route refused
        val plans = state.plans
        val userType = when {
            state.member.premium -> if (plans.daysLeft <= 7) "about_to_lapse" else "premium"
            plans.lapsed -> "lapsed"
            else -> "free"
        }
        BackendStandIn.ok(mapOf(
            "user_type" to userType, "membership_type" to plans.planFamily, "ptp_pending" to (plans.ptpOrder != null),
            "plan_name" to plans.planName,
            "expiry_text" to if (userType == "lapsed") "Expired" else "${plans.daysLeft} days left",
            "contacts_viewed" to state.contacts.viewedContacts.size, "total_contacts" to plans.totalContacts,
            "discount_text" to plans.discountText, "offer_time_left" to plans.offerTimeLeft, "offer_valid_till" to plans.offerValidTill,
            "renewal_requested" to state.member.memberlogin.let { it in plans.renewalRequests },
            "benefits" to listOf(
                mapOf("title" to "Contact matches directly", "subtitle" to "View ${plans.totalContacts} phone numbers", "applicable" to true),
                mapOf("title" to "Chat and call", "subtitle" to "Unlimited messages", "applicable" to true)),
            "product" to (Catalogue.plans.firstOrNull { it.name == plans.planName } ?: Catalogue.plans[0]).let {
                mapOf("productCode" to it.productCode, "planName" to plans.planName, "currency" to "Rs.", "amount" to it.price,
                    "discountedAmount" to it.price * 4 / 5) }
        ))
    }
    route("POST", "/api/premium/renewal-request/([^/]+)") { _, match ->
        if (!mine(match.groupValues[1])) return@route refused
        if (!state.member.premium) return@route Answer(400, BackendStandIn.error("no_membership", "No plan to renew"))
        state.plans.renewalRequests += match.groupValues[1]
        BackendStandIn.ok(mapOf("status" to "requested"))
    }

    // an advisor's pending order (PTP): its details, and cancelling it with a reason
    route("GET", "/api/payment/ptp/([^/]+)") { _, match ->
        if (!mine(match.groupValues[1])) return@route refused
        val o = state.plans.ptpOrder ?: return@route Answer(404, BackendStandIn.error("no_order", "No pending order"))
        BackendStandIn.ok(mapOf("record_id" to o.recordId, "user_name" to state.member.displayName, "name" to o.planName,
            "advisor_name" to o.advisor, "advisor_number" to o.advisorNumber, "product_code" to o.productCode,
            "currency" to "Rs.", "price" to o.price, "discount" to o.discount, "tax" to o.tax,
            "total_amount" to o.price - o.discount + o.tax))
    }
    route("POST", "/api/payment/ptp/([^/]+)/cancel") { call, match ->
        if (!mine(match.groupValues[1])) return@route refused
        val data = (call.body as? com.google.gson.JsonObject)?.get("data")
        val order = state.plans.ptpOrder
        if (order == null || data.str("record_id") != "${order.recordId}") return@route Answer(404, BackendStandIn.error("no_order", "No such order"))
        state.plans.ptpOrder = null
        state.plans.ptpCancellations += "${order.recordId}" to data.str("reason").orEmpty()
        BackendStandIn.ok(mapOf("status" to "cancelled"))
    }

    // the plans: the memberships on sale, or, with an advisor's pending order, its 303; and the add-ons
    route("GET", "/api/payment/plans/([^/]*)") { _, _ ->
        if (state.plans.ptpOrder != null) return@route Answer(200, mapOf("data" to mapOf("isPtpApplicable" to true, "statusCode" to 303)))
        val plans = Catalogue.plans.map { (code, name, months, price) ->
            mapOf("product_code" to code, "name" to name, "duration" to "$months months",
                "product_subtext" to "$months months", "price" to "$price", "pricepermonth" to "${price / months}",
                "benefits" to listOf(mapOf("title" to "View ${months * 10} contacts")))
        }
        Answer(200, mapOf("data" to mapOf("currency" to "Rs.", "current_time" to System.currentTimeMillis(),
            "premium_memberships" to plans, "layer_color" to "#00BCD5", "top_header_text" to "Upgrade to Premium",
            "top_header" to mapOf("offer_details" to emptyList<Any>()), "imgCompareMembership" to "${url}photos/compare.png")))
    }
    route("GET", "/api/payment/addons/([^/]+)") { _, match ->
        if (!mine(match.groupValues[1])) return@route refused
        Answer(200, mapOf("status" to 200, "data" to mapOf(
            "zalvara_care" to mapOf("product_code" to "CARE", "amount" to Catalogue.CARE, "header_text" to "Add Care for Rs. ${Catalogue.CARE}", "tooltip_text" to "A relationship manager helps you"),
            "profile_booster" to mapOf("product_code" to "BOOST", "amount" to Catalogue.BOOSTER, "header_text" to "Boost your profile for Rs. ${Catalogue.BOOSTER}"))))
    }

    // the order summary's payment-page visit log
    route("POST", "/api/payment/visit-log") { call, _ ->
        val visit = (call.body as? com.google.gson.JsonObject)?.getAsJsonObject("data")?.getAsJsonObject("attributes")
        if (visit.str("memberlogin") != state.member.memberlogin) return@route refused
        state.plans.visits += visit.str("x-evtref").orEmpty()
        BackendStandIn.ok(mapOf("status" to "logged"))
    }
}
