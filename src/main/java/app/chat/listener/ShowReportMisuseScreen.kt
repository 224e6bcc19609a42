/*
 * Card state carrying a profile id and a string map of extra values.
 */
package app.chat.listener

data class ShowReportMisuseScreen(val profileId: String, val data: Map<String, String>) : ProfileCardState()
