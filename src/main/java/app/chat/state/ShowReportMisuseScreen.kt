/*
 * Asks for the misuse report screen with its input.
 */
package app.chat.state

data class ShowReportMisuseScreen(
    val input: ReportMisuseInput
):ScreenState()
