package app.chat.block

/** Opening the member's photos, asked for by a photo request. */
typealias PhotoRequestState = profiledetail.OpenMyPhotos
