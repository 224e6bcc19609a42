package app.chat.block

/** The profile is deactivated, suspended or hidden: the hidden-profile scene shows. */
typealias ProfileUnavailableState = profiledetail.ShowHiddenProfile
