/*
 * Stand-in backend routes of the payment modes screen, from the member's cart and the payment
 * state of [StandInState]:
 *  - POST api/pages/submitcart/{memberlogin}: makes the member's cart for the plan's product code
 *    (its name, duration and price from the [Catalogue]; an unknown code is refused; with Zalvara
 *    Care when asked), answers its id;
 *  - GET api/pages/cart/{memberlogin}?cart_id=: the cart (price, GST, final price), the modes of
 *    payment offered and the GST summary's texts;
 *  - GET api/payment/mop-downtime-messaging/{memberlogin}: the modes' service notices;
 *  - GET api/pages/orders/{memberlogin}?order_id=&status=: the order, when its status is one of
 *    those asked (a placed order is pending, and not listed, until a test settles it);
 *  - POST api/pages/track-transaction/{memberlogin}: keeps a UPI payment id reported for an order;
 *  - GET api/payment/collection-centres/{memberlogin}?country=: the country's collection centres;
 *  - POST api/payment/otp/{memberlogin}, api/payment/otp/verify/{memberlogin}: sends an OTP to the
 *    member's mobile, checks the one typed;
 *  - POST tokens: a card's token for checkout, for a card number that passes the Luhn check.
 *  - PUT api/pages/gateway-response: a gateway's response to a payment (Paytm's fields) and the
 *    merchant page it ends on: the thank-you page with the order id for a successful transaction
 *    of an order placed, else the cancel page.
 * Orders are placed through EmiRoutes' placeorder route. Nothing here pays an order.
 */
package standin

import standin.BackendStandIn.Answer

fun BackendStandIn.paymentRoutes() {
    val mine = { login: String -> login == state.member.memberlogin }
    val forbidden = Answer(403, BackendStandIn.error("forbidden", "Not your account"))
    route("POST", "/api/pages/submitcart/([^/]+)") { call, match ->
        val product = call.body.str("product_code").orEmpty()
        // an advisor's pending order (its responseorderid, no product code) is for the order's plan
        val plan = Catalogue.plan(product.ifEmpty { state.plans.ptpOrder?.productCode.orEmpty() })
        when {
            !mine(match.groupValues[1]) -> forbidden
            product.isEmpty() && call.body.str("responseorderid").isNullOrEmpty() || plan == null ->
                Answer(400, BackendStandIn.error("invalid_product", "Please select a plan"))
            else -> {
                val care = call.body.str("zalvara_care") == "true"
                val cart = StandInState.PaymentCart(id = "CART${2001 + state.orders.size}", productName = plan.name,
                    duration = "${plan.months}", price = plan.price)
                state.cart = cart.copy(carePrice = if (care) cart.carePrice else 0)
                BackendStandIn.ok(mapOf("cart_id" to state.cart!!.id))
            }
        }
    }
    route("GET", "/api/pages/cart/([^/]+)") { call, match ->
        val cart = state.cart
        when {
            !mine(match.groupValues[1]) -> forbidden
            cart == null || call.query["cart_id"] != cart.id -> Answer(404, BackendStandIn.error("no_cart", "Your cart has expired"))
            else -> {
                val price = cart.price + cart.carePrice
                val gst = price * 18 / 100
                BackendStandIn.ok(mapOf(
                    "cart_details" to mapOf(
                        "id" to cart.id, "product_code" to cart.productName, "product_name" to cart.productName,
                        "duration" to cart.duration, "price" to cart.price.toString(), "currency" to cart.currency,
                        "final_price" to "\u20B9" + "%,d".format(price + gst), "gst_amount" to gst * cart.price / price
                    ),
                    "mode_of_payment" to state.paymentModes.map {
                        mapOf("id" to it.id, "category" to it.category, "mode" to it.mode, "dortarix_payment" to it.dortarix,
                            "special_message" to it.specialMessage, "checkout_payment" to it.checkout,
                            "auto_subscription_details" to it.autoRenew)
                    },
                    "extra_products" to if (cart.carePrice > 0) listOf(mapOf("name" to "Zalvara Care", "amount" to cart.carePrice,
                        "gst_amount" to cart.carePrice * 18 / 100)) else emptyList(),
                    "gst_cart_details" to mapOf("header" to "Payment Summary", "pay_text" to "Total payable",
                        "gst_row_text" to "GST (18%)", "toggle_on" to "true")
                ))
            }
        }
    }
    route("GET", "/api/payment/mop-downtime-messaging/([^/]+)") { _, match ->
        if (!mine(match.groupValues[1])) forbidden
        else BackendStandIn.ok(mapOf("mode_of_payment" to state.downtimes.map {
            mapOf("id" to it.id, "category" to it.category, "text" to it.text, "banks" to it.banks)
        }))
    }
    route("GET", "/api/pages/orders/([^/]+)") { call, match ->
        val orderId = call.query["order_id"].orEmpty()
        val asked = call.query["status"].orEmpty().split(",").map { it.trim() }
        val status = state.orderStatus[orderId]
        when {
            !mine(match.groupValues[1]) -> forbidden
            state.orders.none { it["order_id"] == orderId } -> Answer(404, BackendStandIn.error("no_order", "No such order"))
            else -> Answer(200, mapOf("orders" to listOfNotNull(
                status?.takeIf { it in asked }?.let { mapOf("basic" to mapOf("order_id" to orderId, "status" to it)) }
            )))
        }
    }
    route("POST", "/api/pages/track-transaction/([^/]+)") { call, match ->
        val orderId = call.body.str("order_id").orEmpty()
        if (!mine(match.groupValues[1])) forbidden
        else if (state.orders.none { it["order_id"] == orderId }) Answer(404, BackendStandIn.error("no_order", "No such order"))
        else {
            state.upiTransactions[orderId] = call.body.str("txn_number").orEmpty()
            Answer(200, mapOf("status" to "tracked"))
        }
    }
    route("GET", "/api/payment/collection-centres/([^/]+)") { call, match ->
        if (!mine(match.groupValues[1])) forbidden
        else Answer(200, mapOf("centres" to state.centres.filter { it.country.equals(call.query["country"], true) }.map {
            mapOf("id" to it.id, "city" to it.city, "address1" to it.address, "contact_person" to it.contactPerson, "no" to it.no)
        }))
    }
    route("POST", "/api/payment/otp/([^/]+)") { _, match ->
        if (!mine(match.groupValues[1])) forbidden
        else {
            state.paymentOtp = (1000..9999).random().toString()
            Answer(200, mapOf("status" to "sent"))
        }
    }
    route("POST", "/api/payment/otp/verify/([^/]+)") { call, match ->
        when {
            !mine(match.groupValues[1]) -> forbidden
            state.paymentOtp == null || call.body.str("otp") != state.paymentOtp -> Answer(400, BackendStandIn.error("invalid_otp", "Incorrect OTP"))
            else -> Answer(200, mapOf("status" to "verified"))
        }
    }
    route("PUT", "/api/pages/gateway-response") { call, _ ->
        val orderId = call.body.str("ORDERID").orEmpty()
        when {
            call.headers["x-access-token"] != state.member.autologinToken -> Answer(401, BackendStandIn.error("unauthorized", "Please log in again"))
            call.body.str("STATUS") == "TXN_SUCCESS" && state.orders.any { it["order_id"] == orderId } ->
                BackendStandIn.ok(mapOf("url" to "http://native_app_fake_url/thankyou?order_id=$orderId"))
            else -> BackendStandIn.ok(mapOf("url" to "http://native_app_fake_url/cancel"))
        }
    }
    route("POST", "/tokens") { call, _ ->
        val number = call.body.str("number").orEmpty()
        if (!luhn(number)) Answer(422, mapOf("error_type" to "invalid_card"))
        else Answer(201, mapOf("token" to "tok_${number.takeLast(4)}_${state.orders.size}", "bin" to number.take(6), "issuer_country" to "IN"))
    }
}

private fun luhn(number: String): Boolean = number.length >= 12 && number.all { it.isDigit() } &&
    number.reversed().mapIndexed { i, c -> (c - '0').let { d -> if (i % 2 == 1) (d * 2).let { if (it > 9) it - 9 else it } else d } }.sum() % 10 == 0
