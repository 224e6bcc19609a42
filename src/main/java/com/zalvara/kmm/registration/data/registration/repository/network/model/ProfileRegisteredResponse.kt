package com.zalvara.kmm.registration.data.registration.repository.network.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** The answer to a registration: the new member's login and the token it signs in with. */
@Serializable
data class ProfileRegisteredResponse(
    val data: Data,
    @SerialName("access_token") val accessToken: String
) {
    @Serializable
    data class Data(val account: Account)

    @Serializable
    data class Account(val memberlogin: String)
}
