/*
 * Outcome of a bank downtime check: whether to warn, and the text when one exists.
 */
package downtime

data class BankUseCaseData(
    val shouldShowWarning: Boolean,
    val warningText: String? = null
)
