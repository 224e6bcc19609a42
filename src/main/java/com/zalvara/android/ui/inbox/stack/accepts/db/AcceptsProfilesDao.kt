package com.zalvara.android.ui.inbox.stack.accepts.db

import com.zalvara.android.ui.profile.detail.data.Profile

/**
 * Access to the accepts table: the accepted profiles of quick response, filled page by page from
 * the inbox API and cleared when a new session of the list starts.
 */
interface AcceptsProfilesDao {
    /** Stores the profiles of one page, replacing those with the same member login. */
    fun insertAll(profiles: List<Profile>)

    /** Empties the table. */
    fun deleteAll()
}
