package message

/**
 * Messages a premium member sends with a relationship action (connect, accept, remind).
 */
class PremiumMessages {

    /**
     * A message confirmed by the member: its [text], and whether it is to be sent with the action
     * ([send] is false when the member chose to go on without a message).
     */
    data class PremiumMessage(val text: String, val send: Boolean = text.isNotBlank())
}
