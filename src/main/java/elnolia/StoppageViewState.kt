package elnolia

/**
 * days is "0" plus pending days, so 5 becomes "05".
 */
data class StoppageViewState(
    val days: String,
    val daysLeft: String,
    val ctaText: String,
    val title: String,
    val description: String
) : ElnoLiaViewState()
