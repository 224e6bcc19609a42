/*
 * Decides whether a chosen bank has a downtime warning by mapping its id to a bank code through
 * bankListMap and searching the downtime list for that code.
 */
package downtime

import com.zalvara.android.ui.payment.pp2_modes.downtimeaware.data.model.Bank

class BankDowntimeChecker {

    /**
     * Find if any downtime warning exists for a given bank.
     */
    fun findBankWarning(
        bankId: String?,
        bankListMap: HashMap<String, String>,
        downTimeDataBanks: List<Bank>
    ): BankUseCaseData {
        // A null or empty id skips the search and yields the no-warning result.
        val id = bankId?.takeIf { it.isNotEmpty() }
        if (id != null) {
            val bankCode = bankListMap[id]
            // The first matching bank with non-empty text wins; entries with empty text never
            // trigger a warning.
            val warningBank = downTimeDataBanks.firstOrNull { bank ->
                bank.bankCode == bankCode && !bank.text.isNullOrEmpty()
            }
            if (warningBank != null) {
                return BankUseCaseData(
                    shouldShowWarning = true,
                    warningText = warningBank.text
                )
            }
        }

        return BankUseCaseData(
            shouldShowWarning = false,
            warningText = null
        )
    }
}
