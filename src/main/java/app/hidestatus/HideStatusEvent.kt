/*
 * Base type for the one-shot events the hide status screen receives from its view model.
 */
package app.hidestatus

sealed class HideStatusEvent
