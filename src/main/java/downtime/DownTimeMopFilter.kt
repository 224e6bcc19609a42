/*
 * Marks each downtime payment mode available or not by checking it against the offered payment
 * modes.
 */
package downtime

import com.zalvara.android.data.network.soa_api.pages.premiumbanner.model.ModeOfPayment
import com.zalvara.android.ui.payment.pp2_modes.downtimeaware.data.model.DownTimeMOP

class DownTimeMopFilter {

    fun filterMops(
        downTimeMops: List<DownTimeMOP>?,
        modeOfPayments: Array<ModeOfPayment>?
    ): List<DownTimeMOP> {
        // A null input list gives an empty list; a mode is available only if its id appears in
        // modeOfPayments and it passes isMopAvailable, so null modeOfPayments marks every mode
        // unavailable.
        return downTimeMops?.map { downTimeMOP ->
            val available = modeOfPayments
                ?.find { it.id == downTimeMOP.id && isMopAvailable(downTimeMOP) }
                ?.let { true }
                ?: false

            downTimeMOP.copy(isAvailable = available)
        } ?: emptyList()
    }

    private fun isMopAvailable(mop: DownTimeMOP): Boolean {
        // Net banking needs a non-empty bank list; every other category needs non-empty text.
        return if (mop.category == "Net banking") {
            !mop.banks.isNullOrEmpty()
        } else {
            !mop.text.isNullOrEmpty()
        }
    }
}
