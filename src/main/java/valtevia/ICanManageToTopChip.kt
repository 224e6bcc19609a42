package valtevia

/** A host with a "back to top" chip over the bulk interest listing. */
interface ICanManageToTopChip {
    fun showToTopChip()
    fun hideToTopChip()
}
