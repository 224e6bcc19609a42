/*
 * Code-less outcome for a failed API call or a response with no data.
 */
package app.chat.allow

object Unresolved : ChatAllowResult()
