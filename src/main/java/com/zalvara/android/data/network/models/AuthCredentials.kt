package com.zalvara.android.data.network.models

/** What the member signs in with. */
data class AuthCredentials(val username: String, val password: String)
