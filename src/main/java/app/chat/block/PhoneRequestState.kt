package app.chat.block

/** Opening phone verification, asked for by a phone request. */
typealias PhoneRequestState = profiledetail.OpenNumberVerification
