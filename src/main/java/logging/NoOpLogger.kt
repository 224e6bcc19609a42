package logging

/**
 * Writes nothing, yet a throwing toString still fails here.
 */
internal class NoOpLogger : Logger2 {
    override fun log(tag: String, log: Any) {
        // The message is formatted and then discarded.
        log.toString()
    }
}
