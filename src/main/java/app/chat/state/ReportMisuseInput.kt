/*
 * Arguments for opening the misuse report screen for one profile.
 */
package app.chat.state

import app.chat.dialog.EventJourney

data class ReportMisuseInput(
    val profileId: String,
    val data: Map<String,String?>,
    val eventJourney:EventJourney
)
