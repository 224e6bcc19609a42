package com.zalvara.android.repo.auth.batch

import com.zalvara.android.data.network.models.dashboard.response.MembershipData
import com.zalvara.android.data.network.soa_api.base.GenericData
import com.zalvara.android.feature.view_config.data.view_config.repository.network.model.DockNetworkModel
import com.zalvara.android.repo.member.data.MemberData

/**
 * The app-launch batch: the member's data and memberships, the app data (experiments) and the
 * view config (docks).
 */
class LaunchBatchResponse(
    memberData: GenericData<List<MemberData>> = GenericData(),
    memberships: GenericData<MembershipData> = GenericData(),
    val appData: GenericData<AppData> = GenericData(),
    val viewConfig: GenericData<List<DockNetworkModel>> = GenericData()
) : MemberAndAppData(memberData, memberships) {

    /** Experiment keys and the member's bucket for each. */
    data class AppData(val experiments: Map<String, String> = emptyMap())
}
