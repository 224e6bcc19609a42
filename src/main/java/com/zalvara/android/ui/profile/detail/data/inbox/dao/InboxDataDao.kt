package com.zalvara.android.ui.profile.detail.data.inbox.dao

/**
 * Access to the invitation table: the invitation data and details of each profile in the inbox.
 */
interface InboxDataDao {
    fun insert(invitations: List<InboxData>)
}
