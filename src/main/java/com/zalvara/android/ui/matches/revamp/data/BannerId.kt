/*
 * List identifier for a banner, one case of the sealed ProfileOrBannerId.
 */
package com.zalvara.android.ui.matches.revamp.data

data class BannerId(override val id: String) : ProfileOrBannerId()
