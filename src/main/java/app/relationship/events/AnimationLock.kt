/*
 * Contract the connect factories use to hold a lock while their button animation runs.
 */
package app.relationship.events

interface AnimationLock
{
    fun lock()

    fun release()

    fun isLocked(): Boolean
}
