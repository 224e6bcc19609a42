/*
 * Declares a single logging call that takes a tag and any object.
 */
package logging

internal interface Logger2 {
    fun log(tag: String, log: Any)
}
