/*
 * ContactAction case for reporting a profile. It carries an event journey and a string map,
 * neither of which has a getter.
 */
package app.contact

import app.chat.dialog.EventJourney

data class ReportProfileContactAction(
        private val profileId: String,
        private val profileName: String,
        private val data: Map<String, String>,
        private val eventJourney: EventJourney
) : ContactAction() {

    fun getProfileId(): String {
        return profileId
    }

    fun getProfileName(): String {
        return profileName
    }

}
