package meet

/** The opt-in banner's host actions, under the name the chat screens implement them. */
typealias MeetSettingsListener = meetactions.ParentActions
