/*
 * Generic callback that takes an object of type T and returns a Boolean.
 */
package app.chat.listener

interface ActionStateListener<T> {

    fun onActionStateReceived(obj: T): Boolean
}
