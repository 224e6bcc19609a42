/*
 * Sealed base for contact actions, so when-expressions over subclasses can be exhaustive.
 */
package app.contact

sealed class ContactAction {

}
