/*
 * Sealed base for whole-screen states, such as loading, empty and draft success.
 */
package app.contact

sealed class ContactViewState {
}
