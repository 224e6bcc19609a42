package com.zalvara.android.data.network.selfie_verification

import retrofit2.Retrofit
import javax.inject.Inject

/** Holds the selfie verification service, built from the app's Retrofit. */
class RetrofitSelfieVerificationClient @Inject constructor(retrofit: Retrofit) {
    val soaClient: SOASelfieVerificationApi = retrofit.create(SOASelfieVerificationApi::class.java)
}
