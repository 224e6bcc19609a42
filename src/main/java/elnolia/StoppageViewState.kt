package elnolia

/**
 * days is the pending days padded to two digits, so 5 becomes "05".
 */
data class StoppageViewState(
    val days: String,
    val daysLeft: String,
    val ctaText: String,
    val title: String,
    val description: String
) : ElnoLiaViewState()
