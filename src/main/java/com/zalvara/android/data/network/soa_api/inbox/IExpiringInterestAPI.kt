package com.zalvara.android.data.network.soa_api.inbox

import com.zalvara.android.data.retrofitwrapper.Resource
import com.zalvara.android.ui.inbox.expiring.ExpiringInterestConfig
import com.zalvara.android.ui.profile.detail.data.ProfileListPage

/** The expiring-interest service: how many received requests expire soon, and accepting them all. */
interface IExpiringInterestAPI {
    fun getConfig(memberLogin: String): Resource<ExpiringInterestConfig>

    /** Accepts every request about to expire, with [message]; the answer lists the profiles accepted. */
    fun acceptAll(memberLogin: String, message: String, eventLocation: String): Resource<ProfileListPage>
}
