package acceptance

/**
 * How an accept was confirmed by the member.
 */
sealed class AcceptConfirmation {
    /**
     * The accept goes ahead with [message] (empty for none); [withCelebration] tells whether the
     * "It's a match" celebration was shown for it.
     */
    data class Success(val message: String, val withCelebration: Boolean) : AcceptConfirmation()
}
