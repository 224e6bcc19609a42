/*
 * Turns a PaymentCartDetails response into the state that GstCartViewHolder draws. It gives
 * HideGstCart when the GST text map is missing, empty or has no "gst_row_text". Otherwise it gives
 * a ShowGstCart with formatted totals and bill rows, built as integers from the cart details plus,
 * when asked for, the first extra product named "Zalvara Care".
 */
package payment

import com.zalvara.android.data.network.soa_api.pages.premiumbanner.model.GstCartState
import com.zalvara.android.data.network.soa_api.pages.premiumbanner.model.HideGstCart
import com.zalvara.android.data.network.soa_api.pages.premiumbanner.model.PaymentCartDetails
import com.zalvara.android.data.network.soa_api.pages.premiumbanner.model.ShowGstCart
import com.zalvara.android.data.network.soa_api.pages.premiumbanner.model.ShowGstCart.CartEntry
import com.zalvara.android.utils.ZalvaraUtils
import kotlin.math.abs

fun PaymentCartDetails.toGstCartState(zalvaraCareOnly: Boolean): GstCartState =
    if (data.gst_cart_details.isNullOrEmpty() || data.gst_cart_details["gst_row_text"] == null) {
        HideGstCart
    } else {
        val currency = data.cart_details.currency

        val extraProducts = data.extra_products
        // The Zalvara Care add-on is only counted when requested
        val zalvaraCareProduct = if (extraProducts.isEmpty()) {
            null
        } else {
            extraProducts.firstOrNull {
                // The name match is a case-sensitive substring check and only the first match
                // counts. With zalvaraCareOnly false nothing matches, so the care cost and its GST
                // stay 0.
                zalvaraCareOnly && it.name.contains("Zalvara Care")
            }
        }
        val (zalvaraCareCost, zalvaraCareGstCost) = zalvaraCareProduct?.let {
            (it.amount to it.gst_amount)
        } ?: (0 to 0)

        val productCost =
            data.cart_details.price.toDouble().toInt() - data.cart_details.discounted_amount.toInt() + zalvaraCareCost

        val productGstCost = data.cart_details.gst_amount + zalvaraCareGstCost
        // The waiver is subtracted last. For example, productCost 949, GST 170 and waiver 20 give
        // 949 + 170 - 20 = 1099.
        val totalCost =
            data.cart_details.run { productCost + productGstCost - gst_waiver_amount }

        // toggle_on is read with toBoolean, so only "true" in any case shows the toggle. pay_text
        // and gst_row_text are asserted non-null, and the map must hold them or this throws.
        ShowGstCart(
            header = data.gst_cart_details["header"] ?: "Payment Summary",
            isToggleVisible = data.gst_cart_details["toggle_on"].toBoolean(),
            totalText = data.gst_cart_details["pay_text"]!!,
            totalPriceText = ZalvaraUtils.getFormattedCurrency(
                totalCost.toString(),
                currency
            ),
            cartEntry = listOfNotNull(
                CartEntry(
                    data.gst_cart_details["product_duration_subtext"]
                        ?: data.cart_details.product_name,
                    ZalvaraUtils.getFormattedCurrency(productCost.toString(), currency)
                ),
                CartEntry(
                    data.gst_cart_details["gst_row_text"]!!,
                    ZalvaraUtils.getFormattedCurrency(productGstCost.toString(), currency)
                ),
                // The waiver row is only shown for a positive waiver amount
                data.gst_cart_details["gst_waiver_row_text"]
                    ?.takeIf { it.isNotBlank() && data.cart_details.gst_waiver_amount > 0 }
                    ?.let {
                        // When takeIf fails, the chain yields null and listOfNotNull drops the
                        // row. The bill then has only the product and GST rows.
                        CartEntry(
                            data.gst_cart_details["gst_waiver_row_text"]!!,
                            buildString {
                                // The row shows a minus sign followed by the formatted absolute
                                // amount, so a waiver of 20 reads as "-" plus the formatted 20.
                                if (data.cart_details.gst_waiver_amount > 0) {
                                    append("-")
                                }

                                append(
                                    ZalvaraUtils.getFormattedCurrency(
                                        abs(data.cart_details.gst_waiver_amount).toString(),
                                        currency
                                    )
                                )
                            },
                            true
                        )
                    }
            )
        )
    }
