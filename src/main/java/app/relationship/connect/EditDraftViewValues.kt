/*
 * Display settings for the draft editor. Every field has a default, so callers override only what
 * differs.
 */
package app.relationship.connect

data class EditDraftViewValues(val message: String = "",
                               val hint: String = "Connect Message",
                               val textBoxHint: String = "Type your message here...",
                               val prefillText: String = "",
                               val isEditable: Boolean = true)
