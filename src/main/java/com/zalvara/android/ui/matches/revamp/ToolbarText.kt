/*
 * Holds a toolbar title and an optional subtitle that may be null.
 */
package com.zalvara.android.ui.matches.revamp

data class ToolbarText(val title: String, val subtitle: String?)
