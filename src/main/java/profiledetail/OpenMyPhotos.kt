package profiledetail

/** Profile page event: open the member's photos screen with [params] as its extras. */
data class OpenMyPhotos(
    @get:JvmName("photoParams")
    val params: Map<String, String>? = null
) {
    /** The extras of the photos screen, same value as [params]. */
    fun getParams(): Map<String, String>? = params
}
