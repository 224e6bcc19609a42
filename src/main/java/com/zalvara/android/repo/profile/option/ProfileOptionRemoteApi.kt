package com.zalvara.android.repo.profile.option

import com.zalvara.android.data.retrofitwrapper.Resource
import com.zalvara.android.repo.profile.data.ProfileOption

/**
 * The profile-menu endpoints: a general option (report), a block/unblock and a misuse report
 * (also shortlist and don't-show-again). Each runs on the calling thread.
 */
interface ProfileOptionRemoteApi {
    fun submitOption(profileOption: ProfileOption): Resource<Void>
    fun submitBlocked(profileOption: ProfileOption): Resource<Void>
    fun submitMisuse(profileOption: ProfileOption): Resource<Void>
}
