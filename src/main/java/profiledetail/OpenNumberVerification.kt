package profiledetail

import app.chat.block.ProfileDetailState

/** Profile page event: open phone number verification with [info] as its extras. */
data class OpenNumberVerification(
    @get:JvmName("verificationInfo")
    val info: Map<String, Int>? = null
) : ProfileDetailState() {
    /** The extras of the verification screen, same value as [info]. */
    fun getNumberVerificationInfo(): Map<String, Int>? = info
}
