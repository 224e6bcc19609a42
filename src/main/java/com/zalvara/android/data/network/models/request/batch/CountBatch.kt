package com.zalvara.android.data.network.models.request.batch

import com.zalvara.android.repo.auth.batch.IBatchApi

/**
 * A batch of count calls, by name; sent as the batch body itself (`{name: {method, url}}`), like
 * the other batches.
 */
class CountBatch(batch: Map<String, IBatchApi.BatchItem>) : LinkedHashMap<String, IBatchApi.BatchItem>(batch)
