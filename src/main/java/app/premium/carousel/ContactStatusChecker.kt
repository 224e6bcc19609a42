/*
 * Decides whether a relationship status counts as already contacted. It returns true only for
 * MEMBER_CONTACTED, MEMBER_CONTACTED_TODAY and PROFILE_ACCEPTED, and false for every other value.
 */
package app.premium.carousel

import javax.inject.Inject
import com.zalvara.android.model.relationship.RelationshipStatus

class ContactStatusChecker @Inject constructor() {
    fun isContacted(contactStatus: RelationshipStatus): Boolean {
        return when (contactStatus) {
            RelationshipStatus.MEMBER_CONTACTED,
            RelationshipStatus.MEMBER_CONTACTED_TODAY,
            RelationshipStatus.PROFILE_ACCEPTED -> true
            else -> false
        }
    }
}
