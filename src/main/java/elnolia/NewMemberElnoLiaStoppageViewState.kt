/*
 * New-member stoppage view state carrying the welcome line, subtitle highlight, profile picture
 * and CTA text.
 */
package elnolia

data class NewMemberElnoLiaStoppageViewState(
    val welcomeText: String,
    val subTitle: String,
    val highLightInSubtitle: String,
    val description: String,
    val profilePic: String,
    val ctaText: String
) : ElnoLiaViewState()
