/*
 * Final-day view state, chosen when exactly one pending day remains.
 */
package elnolia

data class LastDayViewState(
    val ctaText: String,
    val title: String,
    val description: String
) : ElnoLiaViewState()
