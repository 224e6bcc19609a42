/*
 * One-shot event sent after the unhide request reports success.
 */
package app.hidestatus

object HideStatusDone:HideStatusEvent()
