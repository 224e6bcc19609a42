/*
 * Closed set of screens the chat state can request.
 */
package app.chat.state

/**
 * Being sealed lets a when over ScreenState be exhaustive.
 */
sealed class ScreenState
