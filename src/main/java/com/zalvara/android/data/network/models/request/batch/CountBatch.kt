package com.zalvara.android.data.network.models.request.batch

import com.zalvara.android.repo.auth.batch.IBatchApi

/**
 * A batch of count calls, by name.
 */
data class CountBatch(val batch: Map<String, IBatchApi.BatchItem>)
