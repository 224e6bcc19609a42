/*
 * Card state holding a gender string and a list of match strings.
 */
package app.chat.listener

data class ShowYouAndThemState(
    val gender: String,
    val matches: List<String>
) : ProfileCardState() {

}
