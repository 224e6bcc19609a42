/*
 * Copies the membership renewal flag from a launch batch response into the "is_renew_membership"
 * preference, picking the source block by experiment bucket.
 */
package app.session

import com.zalvara.android.data.network.models.dashboard.response.MembershipData
import com.zalvara.android.data.preference.PreferenceUtil
import com.zalvara.android.repo.auth.batch.MemberAndAppData
import com.zalvara.android.repo.member.data.MemberData
import com.zalvara.android.ui.profile.itsamatch.ExperimentBucket
import javax.inject.Provider as a_2

/**
 * The bucket is read from the provider on each update, so a bucket change applies from the next
 * call.
 */
class RenewFlagUpdater(private val renewFlagSourceExperiment: a_2<ExperimentBucket>,
                       private val preferenceUtil: PreferenceUtil) {
    fun updateRenewFlag(data: MemberAndAppData) {
        // Bucket B reads the flag from the memberships block, other buckets from the first member's account
        if (renewFlagSourceExperiment.get() == ExperimentBucket.B) {
            val membershipData: MembershipData? = data.memberships.data
            // A missing memberships block leaves the stored flag as it was.
            if (membershipData != null) {
                preferenceUtil.setPreference("is_renew_membership", membershipData.isRenewMembership)
            }
        } else {
            // A null or empty member list also leaves the preference unchanged.
            val member: MemberData? = data.memberData.data?.getOrNull(0)
            if (member != null) {
                preferenceUtil.setPreference("is_renew_membership", member.account.renewMembership)
            }
        }
    }

}
