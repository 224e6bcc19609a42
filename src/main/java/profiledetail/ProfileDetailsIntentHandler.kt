package profiledetail

/** The intent to a profile page: one class, [app.chat.block.ProfileDetailIntentFactory], under the name the chat screens use. */
typealias ProfileDetailsIntentHandler = app.chat.block.ProfileDetailIntentFactory
