/*
 * Holds profile id, name and action privately, with no getters exposed.
 */
package app.contact

data class ContactOverflowOptionsState(
        private val profileId: String,
        private val profileName: String,
        private val profileAction: String
) {

}
