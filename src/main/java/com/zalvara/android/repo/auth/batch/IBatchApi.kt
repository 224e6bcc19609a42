package com.zalvara.android.repo.auth.batch

import com.zalvara.android.data.network.models.request.batch.CountBatch
import com.zalvara.android.data.network.models.response.count.CountResponseModel
import com.zalvara.android.data.network.soa_api.base.GenericData
import com.zalvara.android.data.retrofitwrapper.Resource
import com.zalvara.android.repo.chat.RecentChatProfileBatchResponse

/**
 * The batch API: one request runs several API calls (the [BatchItem]s, by name) and answers each
 * under its name.
 */
interface IBatchApi {

    /** One call of a batch: its method and path on the API host. */
    open class BatchItem(val method: String, val url: String)

    fun fetchCount(memberlogin: String, countBatch: CountBatch): Resource<CountResponseModel>

    fun fetchFilteredProfileById(memberlogin: String, batchItems: Map<String, BatchItem>): Resource<RecentChatProfileBatchResponse>

    fun fetchMyZalvaraBatchApi1(memberlogin: String, batchItems: Map<String, BatchItem>): Resource<MemberAndAppData>

    fun launchBatch(memberlogin: String, autologinToken: String?, regMode: Boolean): Resource<GenericData<LaunchBatchResponse>>
}
