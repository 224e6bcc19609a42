package com.zalvara.android.data.network.soa_api.base

/**
 * The `{"data": ...}` envelope of the service APIs.
 */
data class GenericData<T>(val data: T? = null)
