/*
 * Decides whether a profile may be marked viewed: only if it is unmasked, not hidden, not gated,
 * and its contact status differs from the lowercased member-blocked value.
 */
package app.tracking3

import com.zalvara.android.model.relationship.RelationshipStatus

data class MarkAsViewedData(
    private val contactStatus: String,
    private val maskNewProfile: Boolean,
    private val hidden: Boolean,
    private val isRvGated: Boolean
) {
    fun getContactStatus(): String {
        return contactStatus;
    }

    fun shouldMarkAsViewed(): Boolean {
        return !maskNewProfile && !hidden && !isRvGated
                && contactStatus != RelationshipStatus.MEMBER_BLOCKED.toString().lowercase()
    }
}
