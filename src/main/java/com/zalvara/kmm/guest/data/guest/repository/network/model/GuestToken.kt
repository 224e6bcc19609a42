package com.zalvara.kmm.guest.data.guest.repository.network.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** The token a visitor who has not signed in calls the backend with. */
@Serializable
data class GuestToken(@SerialName("access_token") val accessToken: String)
