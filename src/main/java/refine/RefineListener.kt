package refine

/**
 * Receives the refine actions of a matches list: apply the chosen refine, or drop it.
 */
interface RefineListener {
    fun refine()
    fun removeRefine()
}
