/*
 * A stateless singleton that marks a placeholder row, so all placeholder positions share one
 * instance.
 */
package app.matches.profilecard

import displayable.DisplayableItem

object PlaceholderItem : DisplayableItem
