/*
 * Controls for the photo upload prompt: an enabled check, hide and show.
 */
package app.photo.contextual

interface PhotoPromptGate {
    fun isEnabled(): Boolean
    fun hidePrompt()
    fun showPrompt()
}
