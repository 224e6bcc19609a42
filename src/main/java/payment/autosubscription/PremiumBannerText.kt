/*
 * Builds the styled banner text showing a cart's total. When an auto-subscription discount applies
 * and autoSub is on, it instead shows the struck-through total followed by the discounted amount.
 * Each nested styling block in the span builder styles only the text appended inside it. The
 * opt-in type adds an inline note, and any other discounted type adds a second line describing the
 * discount.
 */
package payment.autosubscription

import android.content.Context
import android.text.Spannable
import androidx.core.content.ContextCompat
import com.zalvara.android.data.network.soa_api.pages.premiumbanner.model.AutoSubscriptionDetails
import com.zalvara.android.data.network.soa_api.pages.premiumbanner.model.AutoSubscriptionType
import com.zalvara.android.data.network.soa_api.pages.premiumbanner.model.CartDetails
import com.zalvara.android.utils.ZalvaraUtils
import com.telishaadi.android.R
import unnamed.SpanBuilderFactory

fun buildPremiumBannerText(
    autoSubscriptionDetails: AutoSubscriptionDetails?,
    totalAmountWithCurrency: String,
    cartDetails: CartDetails,
    autoSub: Boolean,
    context: Context
): Spannable {
    return SpanBuilderFactory.create {
        // The label is dropped only for OPTIN. Null details or a null type still get it, because
        // the safe call yields null, which is not OPTIN.
        if (autoSubscriptionDetails?.autoSubscriptionType != AutoSubscriptionType.OPTIN)
            append("Total Amount: ")

        // Missing details or a zero discount value skip all discount styling and show only the
        // bold total.
        if (autoSubscriptionDetails != null && autoSubscriptionDetails.discountAmountValue != 0) {
            if (autoSub) {
                strikethrough {
                    append(totalAmountWithCurrency)
                }
                append(" ")
                bold {
                    foregroundColor(ContextCompat.getColor(context, R.color.grey_19)) {
                        // The struck-through total comes in already formatted, while
                        // finalDiscountedAmount is formatted here in the cart's currency.
                        append(
                            ZalvaraUtils.getFormattedCurrency(
                                autoSubscriptionDetails.finalDiscountedAmount.toString(),
                                cartDetails.currency
                            )
                        )
                    }
                }

                 if(autoSubscriptionDetails.autoSubscriptionType == AutoSubscriptionType.OPTIN) {
                     // The opt-in note stays on the same line, shrunk to 80% and shifted by the
                     // vertical offset.
                     relativeSize(0.8f) {
                         verticalOffset(6.0f) {
                             foregroundColor(ContextCompat.getColor(context, R.color.green_9)) {
                                 typeface("sans-serif-medium") {
                                     italic {

                                         append(" "+autoSubscriptionDetails.discountAppliedText)
                                     }
                                 }
                             }
                         }
                     }

                }else {
                    append("\n")
                    relativeSize(0.9f) {
                        bold {
                            foregroundColor(ContextCompat.getColor(context, R.color.green_9)) {
                                // A percent discount prints the raw value followed by %. For
                                // example, value 10 with prefix Get and suffix off gives Get 10%
                                // off. trim drops the outer space left when the prefix or suffix
                                // is blank.
                                if (autoSubscriptionDetails.isDiscountPercent) {
                                    val text = autoSubscriptionDetails.discountedReceivedPrefixText +
                                            " " + autoSubscriptionDetails.discountAmountValue +
                                            "% " + autoSubscriptionDetails.discountReceivedText
                                    append(text.trim())
                                } else {
                                    // A fixed discount formats the value as currency, keeping the
                                    // same order of prefix, amount and suffix.
                                    val text = autoSubscriptionDetails.discountedReceivedPrefixText +
                                            " " + ZalvaraUtils.getFormattedCurrency(
                                        autoSubscriptionDetails.discountAmountValue.toString(),
                                        cartDetails.currency
                                    ) + " " + autoSubscriptionDetails.discountReceivedText
                                    append(text.trim())
                                }
                            }
                        }
                    }
                }
            } else {
                // Reached when a discount exists but autoSub is false, so the total is shown bold
                // without the discounted price.
                bold {
                    append(totalAmountWithCurrency)
                }
            }
        } else {
            bold {
                append(totalAmountWithCurrency)
            }
        }
    }.build()
}
