/*
 * List item for a section heading; clickable and indicator default to false.
 */
package com.zalvara.android.ui.matches.revamp.data

import items.ListItem

data class Header(val heading: String, val clickable: Boolean = false, val indicator: Boolean = false) : ListItem
