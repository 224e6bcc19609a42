/*
 * Navigation for when_i_contact; data holds a source tag and the profile_id.
 */
package app.chat.listener

data class ShowPhotoVisibleToPremiumState(
    val displayName: String,
    val isMale: Boolean,
    val data: Map<String, String>
) : ProfileCardNavigation() {

}
