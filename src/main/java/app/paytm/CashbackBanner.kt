/*
 * Fills a TextView with a three-part cashback message whose middle part is italic. It hides the
 * view when there are no offer details or when building the text fails.
 */
@file:JvmName("CashbackBanner")

package app.paytm

import android.view.View
import android.widget.TextView
import com.zalvara.android.data.network.soa_api.pages.premiumbanner.model.CashbackOffers
import span

fun bindCashbackText(cashbackOffers: CashbackOffers?, cashBackTextView: TextView) {
    try {
        // A null offers object or an empty details map takes the GONE branch.
        if (cashbackOffers != null && !cashbackOffers.details.isNullOrEmpty()) {
            cashBackTextView.text =
                    span {
                        // All three keys must be present, because a missing one makes !! throw and
                        // the catch below then hides the view.
                        append(cashbackOffers.details["text1"]!!)
                        italic {
                            append(cashbackOffers.details["text2"]!!)
                        }
                        append(cashbackOffers.details["text3"]!!)
                    }
                            .build()
            cashBackTextView.visibility = View.VISIBLE
        } else {
            cashBackTextView.visibility = View.GONE
        }
    } catch (ise: Throwable) {
        cashBackTextView.visibility = View.GONE
    }
}
