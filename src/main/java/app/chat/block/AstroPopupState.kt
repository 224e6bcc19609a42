package app.chat.block

/** Showing the horoscope popup of the profile. */
typealias AstroPopupState = profiledetail.ShowAstroPopup
