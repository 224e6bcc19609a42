/*
 * Starts a timer that reports expiry to a TimerCallback, or cancels it.
 */
package app.relationship.state

interface CountdownControl {

    fun start(callback: TimerCallback, millis: Long)
    fun cancel()
}
