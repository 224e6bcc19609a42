package refine

/**
 * Told when the refine options (filters) of a matches list changed, so the list reloads.
 */
interface RefineOption {
    fun onFilterChanged()
}
