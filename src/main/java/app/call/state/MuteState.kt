package app.call.state

/**
 * Sealed class representing all possible mute states.
 * Immutable and exhaustive.
 */
sealed class MuteState {
    /** State without mute info */
    object Idle : MuteState()

    /** Remote audio mute state changed */
    data class MuteStateChanged(
        val remoteAudioMuted: Boolean,
        val isCallQualityBad: Boolean,
    ) : MuteState()
}
