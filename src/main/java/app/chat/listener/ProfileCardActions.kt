package app.chat.listener

import base.BaseView

/**
 * Entry points for loading the card's sections, photos, verification and menu.
 */
interface ProfileCardActions : BaseView {

    fun loadSections()
    fun loadPhotos()
    fun loadVerification()
    fun loadMenu()
}
