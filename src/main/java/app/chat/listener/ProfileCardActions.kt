/*
 * Extends the base view with four load calls: sections, photos, verification and menu.
 */
package app.chat.listener

interface ProfileCardActions : ProfileCardBaseView {

    fun loadSections()
    fun loadPhotos()
    fun loadVerification()
    fun loadMenu()
}
