package profiledetail

import app.chat.block.ProfileDetailState

/** Profile page event: open the member's photos screen with [params] as its extras. */
data class OpenMyPhotos(
    @get:JvmName("photoParams")
    private val params: Map<String, String?>? = null
) : ProfileDetailState() {
    /** The extras of the photos screen, same value as [params]. */
    fun getParams(): Map<String, String?>? = params
}
