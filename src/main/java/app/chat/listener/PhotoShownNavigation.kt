/*
 * Navigation singleton posted for show_photo, even when the profile is restricted.
 */
package app.chat.listener

object PhotoShownNavigation : ProfileCardNavigation()
