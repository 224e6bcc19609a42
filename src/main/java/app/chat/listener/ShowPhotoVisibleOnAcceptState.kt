/*
 * Navigation posted for only_when_i_contact on unrestricted profiles, carrying the display name
 * and gender flag.
 */
package app.chat.listener

data class ShowPhotoVisibleOnAcceptState(val displayName: String, val isMale: Boolean) :
    ProfileCardNavigation() {

}
