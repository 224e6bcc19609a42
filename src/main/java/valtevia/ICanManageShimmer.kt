package valtevia

/** A host that shows a loading shimmer over the bulk interest listing. */
interface ICanManageShimmer {
    fun showShimmer()
    fun hideShimmer()
}
