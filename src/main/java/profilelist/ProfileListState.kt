package profilelist

/**
 * The header of a profile listing or tab: its [title], the number of profiles in it, the same
 * number as shown ([countText], e.g. "99+", null when there are none) and a [subtitle].
 */
data class ProfileListState(
    val title: String,
    val count: Int,
    val countText: String?,
    val subtitle: String? = null
)
