/*
 * Stand-in backend routes of the EMI payment, from the member's cart and the EMI banks of
 * [StandInState]:
 *  - GET api/pages/emidetails/{memberlogin}: the banks that offer EMI on the cart, each tenure with
 *    its monthly and total amounts for the cart alone and with its add-ons (profile booster, Zalvara
 *    Care, both), worked out from the bank's rate (a reducing-balance loan, whole units);
 *  - POST api/pages/placeorder: places an order for the cart (its cart_id must be the member's
 *    cart; an EMI order names a bank that offers EMI and one of its tenures). The order is kept in
 *    [StandInState.orders] unpaid; the answer carries its id and the gateway's client token.
 */
package standin

import standin.BackendStandIn.Answer
import kotlin.math.pow
import kotlin.math.roundToInt

fun BackendStandIn.emiRoutes() {
    route("GET", "/api/pages/emidetails/([^/]+?)\\s*") { _, match ->
        val cart = state.cart
        when {
            match.groupValues[1] != state.member.memberlogin -> Answer(403, BackendStandIn.error("forbidden", "Not your cart"))
            cart == null -> Answer(404, BackendStandIn.error("no_cart", "Your cart is empty"))
            else -> BackendStandIn.ok(mapOf("banks" to state.emiBanks.map { bank ->
                mapOf("bank_name" to bank.name, "bank_code" to bank.code, "emi_options" to bank.rates.map { (tenure, rate) ->
                    mapOf(
                        "tenure" to tenure, "interest_rate" to rate.toString(),
                        "cart_default" to emi(cart.price, rate, tenure),
                        "profile_booster_addon" to emi(cart.price + cart.boosterPrice, rate, tenure),
                        "zalvara_care_addon" to emi(cart.price + cart.carePrice, rate, tenure),
                        "all_addon" to emi(cart.price + cart.boosterPrice + cart.carePrice, rate, tenure)
                    )
                })
            }))
        }
    }
    route("POST", "/api/pages/placeorder") { call, _ ->
        val field = { key: String -> call.body.str(key)?.trim().orEmpty() }
        val cart = state.cart
        val bank = state.emiBanks.firstOrNull { it.name == field("emi_bank") }
        when {
            call.headers["x-access-token"] != state.member.autologinToken -> Answer(401, BackendStandIn.error("unauthorized", "Please log in again"))
            cart == null || field("cart_id") != cart.id -> Answer(400, BackendStandIn.error("invalid_cart", "Your cart has expired. Please select a plan again."))
            field("mop_id").isEmpty() || field("mode").isEmpty() -> Answer(400, BackendStandIn.error("invalid_mode", "Please select a payment method"))
            field("emi_bank").isNotEmpty() && (bank == null || field("emi_tenure").toIntOrNull() !in bank.rates.keys) ->
                Answer(400, BackendStandIn.error("invalid_emi", "EMI is not available for this bank and tenure"))
            else -> {
                val orderId = "ORD${1001 + state.orders.size}"
                state.orders += call.body!!.asJsonObject.entrySet().associate { it.key to it.value.asString } + ("order_id" to orderId)
                BackendStandIn.ok(mapOf("orderId" to orderId, "statusCode" to 200, "currency" to cart.currency,
                    "formData" to BackendStandIn.gson.toJson(mapOf("client_auth_token" to "gateway-$orderId"))))
            }
        }
    }
}

/** The amounts of a loan of [principal] at [yearlyRate]% over [months] months, paid monthly. */
private fun emi(principal: Int, yearlyRate: Int, months: Int): Map<String, Int> {
    val r = yearlyRate / 1200.0
    val perMonth = (principal * r * (1 + r).pow(months) / ((1 + r).pow(months) - 1)).roundToInt()
    val total = perMonth * months
    return mapOf("per_month_emi" to perMonth, "total_emi" to total, "principal_amount" to principal, "interest" to total - principal)
}
