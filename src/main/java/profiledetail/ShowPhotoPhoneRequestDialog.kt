package profiledetail

import app.chat.block.ProfileDetailState

/** Profile page event: ask whether to request the profile's photo or phone number. */
object ShowPhotoPhoneRequestDialog : ProfileDetailState()
