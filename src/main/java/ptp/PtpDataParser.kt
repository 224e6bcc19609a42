package ptp

import com.zalvara.android.data.network.soa_api.payment.PtpData
import javax.inject.Inject

/** A line of a pending order: what (left) and its amount (right). */
open class EntryRow(private val left: String, private val right: String) {
    fun leftText() = left
    fun rightText() = right
}

/** The order's total, the last line. */
class FinalTallyRow(left: String, right: String) : EntryRow(left, right)

/** The lines of a pending order. */
class PtpEntries(private val rows: List<EntryRow>) {
    fun items(): List<EntryRow> = rows
}

/** The lines of a pending (PTP) order: the plan's price, its discount and tax when there are any, then the total. */
class PtpDataParser @Inject constructor() {
    fun parseEntries(data: PtpData): PtpEntries {
        val currency = data.currency.orEmpty()
        fun amount(value: Int) = "$currency $value".trim()
        return PtpEntries(buildList {
            add(EntryRow(data.name.orEmpty(), amount(data.price)))
            if (data.discount > 0) add(EntryRow("Discount", "- " + amount(data.discount)))
            if (data.tax > 0) add(EntryRow("Tax", amount(data.tax)))
            add(FinalTallyRow("Total", amount(data.total_amount)))
        })
    }
}
