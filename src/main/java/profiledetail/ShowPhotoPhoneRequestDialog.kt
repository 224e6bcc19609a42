package profiledetail

/**
 * Profile page event: ask whether to request the profile's photo or phone number. The view model
 * publishes it as its one empty state ([app.chat.block.EmptyState]).
 */
typealias ShowPhotoPhoneRequestDialog = app.chat.block.EmptyState
