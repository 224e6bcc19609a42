package com.zalvara.kmm.core.data.network.model

import kotlinx.serialization.Serializable

/** The backend's envelope: the answer's payload under "data". */
@Serializable
data class DataWrapper<T>(val data: T)
