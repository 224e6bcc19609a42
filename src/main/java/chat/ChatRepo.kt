package chat

/**
 * The chat data source the profile repository is assembled with (recent chats and their messages).
 * Marker of the dependency; the chat calls go through the chat repository itself.
 */
interface ChatRepo
