package adapter

/**
 * A view holder of the profile section list that holds resources (images, listeners) to release
 * when its view is recycled.
 */
interface IViewHolder {
    fun clearResources()
}
