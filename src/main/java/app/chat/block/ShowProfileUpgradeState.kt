/*
 * A profile detail state carrying the optional bundle, button flag and text for an upgrade prompt.
 */
package app.chat.block

data class ShowProfileUpgradeState(val bundle: Map<String, String>?, val isButton: Boolean, val viewText: String) :
    ProfileDetailState()
