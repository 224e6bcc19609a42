/*
 * Sealed base for connect states, which lets a when over them be exhaustive.
 */
package app.relationship.connect

sealed class ConnectState {
}
