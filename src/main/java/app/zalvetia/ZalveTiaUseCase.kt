/*
 * Turns each profile emitted by the profile repository into a similar-profiles result. Eligibility
 * depends on the viewer's membership tag, an experiment bucket and the viewed member's tag. Every
 * call builds a new mediator that the caller observes.
 */
package app.zalvetia

import javax.inject.Inject
import javax.inject.Named
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import app.chat.block.ProfileViewModelContract
import com.zalvara.android.model.relationship.MembershipTagEnum
import com.zalvara.android.model.relationship.MembershipTagEnumFinder
import com.zalvara.android.ui.profile.detail.data.Profile
import com.zalvara.android.ui.profile.itsamatch.ExperimentBucket

class ZalveTiaUseCase @Inject constructor(val profileDetailRepo: ProfileViewModelContract,
                            private val userMembershipTag: MembershipTagEnum,
                            @Named("similarMatchesForPremium") private val similarMatchesForPremium: ExperimentBucket) {
    
    /**
     * Free viewers and premium viewers in bucket B qualify; every other viewer gets code 1. A
     * qualifying viewer gets code 2 if the viewed account is VIP, and Success otherwise. Example:
     * a premium viewer in bucket A gets Error(1) whatever the profile is.
     */
    private fun buildResult(profile: Profile): ZalveTiaResult {
        val isSenderPremiumAndBucketB = MembershipTagEnum.PREMIUM == userMembershipTag && ExperimentBucket.B == similarMatchesForPremium
        val isSenderFree = MembershipTagEnum.FREE == userMembershipTag
        
        return if (isSenderPremiumAndBucketB || isSenderFree) {
            val isViewedMemberVip = MembershipTagEnumFinder(profile.account.membershipTag) == MembershipTagEnum.VIP
            if (!isViewedMemberVip) {
                ZalveTiaResult.Success(profile.toZalveTiaInput())
            } else ZalveTiaResult.Error(getSecondCode())
        } else ZalveTiaResult.Error(getFirstCode())
    }
    
    fun loadSimilarProfiles(profileId: String) : LiveData<ZalveTiaResult> {
        val liveData = MediatorLiveData<ZalveTiaResult>()
        // Null profiles are skipped, so nothing is posted until a real profile arrives.
        liveData.addSource(profileDetailRepo.getProfileState(profileId)) { profile ->
            if(profile != null) liveData.postValue(buildResult(profile))
        }
        
        return liveData
    }
}
