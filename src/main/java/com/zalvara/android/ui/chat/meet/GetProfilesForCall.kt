/*
 * Builds a CallDetails record by combining the remote caller's fetched profile with the logged-in
 * member's data. getCallDetails fetches the profile on the network dispatcher, then reads the
 * member data, which must be present, and fills the record. remoteCallerId serves as both the
 * remote user and the profile id, and the member login serves as both the local user and the
 * member id. Both genders come from the member's gender alone, and the start time is taken when
 * the record is built.
 */
package com.zalvara.android.ui.chat.meet

import com.zalvara.android.ui.chat.meet.receivers.CallType
import com.zalvara.android.ui.chat.meet.ui.CallDetails
import com.zalvara.android.ui.profile.detail.data.GenderEnum
import com.zalvara.android.utils.AppCoroutineDispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext
import com.zalvara.android.repo.member.MemberRepo
import org.threeten.bp.LocalDateTime
import org.threeten.bp.format.DateTimeFormatter
import app.chat.block.ProfileViewModelContract

class GetProfilesForCall(
    private val profileDetailRepo: ProfileViewModelContract,
    private val memberRepo: MemberRepo,
    private val appCoroutineDispatchers: AppCoroutineDispatchers
) {

    /**
     * Gives a 14-digit timestamp from year down to second, using the device's default time zone.
     */
    private fun getCallStartTime() : String {
        val dateTimeFormatter = DateTimeFormatter.ofPattern("yyyyMMddHHmmss")
        return LocalDateTime.now().format(dateTimeFormatter)
    }

    /**
     * Matches "male" in any letter case, so "Male" and "MALE" both give MALE; any other value
     * gives FEMALE.
     */
    @Suppress("SameParameterValue")
    private fun getGender (gender : String) : GenderEnum {
        return if (gender.equals("male", true)) GenderEnum.MALE else GenderEnum.FEMALE
    }
    /**
     * Returns the opposite of getGender, so "male" gives FEMALE; the profile's gender is inferred
     * rather than read from the fetched profile.
     */
    private fun getGenderForProfile (gender: String) : GenderEnum {
        return if (gender.equals("male", true)) GenderEnum.FEMALE else GenderEnum.MALE
    }

    /**
     * Builds the call details from the remote caller's profile and the logged-in member's data.
     */
    suspend fun getCallDetails(callId :  String, remoteCallerId : String, callState: IZalvaraMeetSdkEventSource.Events.LorreVio.CallState, isInitiator: Boolean, isCallWithGamifiedProfile: Boolean = false,callType: CallType) : CallDetails = coroutineScope {
        // The fetch may return null, and the name and picture fields below handle that with safe
        // calls and fallbacks.
        val senderProfile = withContext(appCoroutineDispatchers.networkIO){
            profileDetailRepo.fetchProfile(remoteCallerId)
        }
        val memberData = memberRepo.getMemberData()
        // Throws IllegalArgumentException when getMemberData returns null, so no record is built
        // without member data.
        require(memberData != null) { "MemberData should not be null" }

        // The name fallbacks drop the id's last character, so "abc12" becomes "abc1"; an empty
        // remoteCallerId gives take a count of -1, which throws.
        CallDetails(
            isInitiator = isInitiator,
            remoteUserId = remoteCallerId,
            localUserId = memberData.account.memberlogin,
            callId = callId,
            callStartTime = getCallStartTime(),
            callState = callState,
            profileId = remoteCallerId,
            memberId = memberData.account.memberlogin,
            profileName = senderProfile?.basic?.displayName
                ?: remoteCallerId.take(remoteCallerId.length - 1),
            profileFirstName = senderProfile?.basic?.firstName
                ?: remoteCallerId.take(remoteCallerId.length - 1),
            memberName = memberData.basic.displayName,
            profilePic = senderProfile?.photoDetails?.displayPicture?.mediumImage,
            profilePicLarge = senderProfile?.photoDetails?.displayPicture?.semiLargeImage,
            profileGender = getGenderForProfile(memberData.basic.gender),
            memberGender = getGender(memberData.basic.gender),
            memberPic = memberData.photoDetails.displayPicture?.mediumImage,
            memberPicLarge = memberData.photoDetails.displayPicture?.semiLargeImage,
            isCallWithGamifiedProfile = isCallWithGamifiedProfile,
            callType = callType
        )
    }
}
