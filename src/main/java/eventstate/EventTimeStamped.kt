/*
 * Shared event start timestamp, in seconds, for every EventState variant.
 */
package eventstate

interface EventTimeStamped {
    val eventTimeStamp: Long
}
