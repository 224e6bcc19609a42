package com.zalvara.android.data.network.models.response.count

/**
 * The answers of a count batch.
 */
class CountResponseModel
