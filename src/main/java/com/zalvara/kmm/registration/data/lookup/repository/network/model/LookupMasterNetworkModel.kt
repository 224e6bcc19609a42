package com.zalvara.kmm.registration.data.lookup.repository.network.model

import kotlinx.serialization.Serializable

/** The bundled lookup lists, each a name and its values. */
@Serializable
data class LookupMasterNetworkModel(val lists: Map<String, List<String>> = emptyMap())
