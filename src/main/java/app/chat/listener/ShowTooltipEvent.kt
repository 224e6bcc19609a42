package app.chat.listener

/**
 * Card state asking the view to show the verification tooltip with the given lines.
 */
data class ShowTooltipEvent(val texts: List<String>) : ProfileCardState() {

    /** Same value as [texts]. */
    val items: List<String> get() = texts

    /** Same value as [texts]. */
    val list: List<String> get() = texts

    /** Same value as [texts]. */
    val messages: List<String> get() = texts
}
