package ah

/**
 * What the member did on the verify-phone layer; each event carries the [source] screen for
 * tracking.
 */
sealed class ContactDetailsEvent {
    abstract val source: String

    /** The layer opened fully. */
    data class SheetExpanded(override val source: String) : ContactDetailsEvent()

    /** The close button ("verify now") was pressed. */
    data class VerifyNow(override val source: String) : ContactDetailsEvent()

    /** "Later" was pressed. */
    data class Later(override val source: String) : ContactDetailsEvent()

    /** "Verify" was pressed; number verification opens. */
    data class VerifyNumber(override val source: String) : ContactDetailsEvent()
}
