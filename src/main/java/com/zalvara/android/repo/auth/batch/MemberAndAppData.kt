package com.zalvara.android.repo.auth.batch

import com.zalvara.android.data.network.models.dashboard.response.MembershipData
import com.zalvara.android.data.network.soa_api.base.GenericData
import com.zalvara.android.repo.member.data.MemberData

/**
 * The answers of a batch that asked for the member's data and memberships.
 */
open class MemberAndAppData(
    val memberData: GenericData<List<MemberData>> = GenericData(),
    val memberships: GenericData<MembershipData> = GenericData()
)
