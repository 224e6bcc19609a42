package com.zalvara.android.repo.onboarding

import com.zalvara.android.data.retrofitwrapper.NetworkHandler
import javax.inject.Inject
import javax.inject.Provider
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.http.HeaderMap
import retrofit2.http.PUT
import retrofit2.http.Path

/** [IOnboardingPostLoginApi] on the onboarding service, with the service headers of each call. */
class OnboardingPostLoginApi @Inject constructor(
    private val retrofit: Retrofit,
    private val soaBundle: Provider<Map<String, String>>
) : IOnboardingPostLoginApi {

    interface Service {
        @PUT("/api/searches/onboarding/{memberlogin}/shown")
        fun markShown(
            @Path(value = "memberlogin", encoded = true) memberlogin: String,
            @HeaderMap headers: Map<String, String>
        ): Call<Void>
    }

    private val service: Service by lazy { retrofit.create(Service::class.java) }

    override suspend fun updateOnboardingShownPostLogin(memberLogin: String) {
        NetworkHandler(service.markShown(memberLogin, soaBundle.get())).handle()
    }
}
