package com.zalvara.android.data.network.zend_api.base

/** The stop-page service's answer: its status, a message and the data of type [T]. */
data class GenericResponse<T>(val status: String? = null, val message: String? = null, val data: T? = null)
