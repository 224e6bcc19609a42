/*
 * Result carrying a dock's Boolean status, false by default.
 */
package app.dock

data class DockStatus ( val status:Boolean = false) : DockResult()
