/*
 * A stateless singleton ListItem, so every use is the same instance.
 */
package com.zalvara.android.ui.inbox.stack.accepts

import items.ListItem

object Divider : ListItem
