/*
 * Provides the registration graph to Dagger. The guest and registration APIs are built on the
 * shared HttpClientHolder, with a new ApiDomains and the same headers lambda, and each is wrapped
 * in its repository. The RegisterProfile use case combines both repositories with device country
 * detection and device constants. None of the providers is scoped, so each injection gets new
 * instances.
 */
package registration.injection

import android.app.Application
import app.registration.countrycode.CountryPhoneCodeApi
import app.registration.countrycode.CountryPhoneCodeSource
import app.registration.usecase.RegisterProfile
import app.registration.usecase.RegisterProfileUseCase
import com.zalvara.kmm.core.data.network.model.SoaHeaders
import config.ApiDomains
import dagger.Module
import dagger.Provides
import device.DeviceCountryDetector
import guest.GuestRepository
import guestApi.GuestApi
import guestApi.GuestApiImpl
import loader.JsonLoader
import network.HttpClientHolder
import platform.DeviceConstants
import registration.RegistrationRepository
import registration.network.RegistrationApiImpl

/** The registration's Ktor APIs (reaching the backend through [ApiDomains]), repositories and use case. */
@Module
class RegistrationModule {

    /**
     * The lambda builds new SoaHeaders on every call, with no session id and no token. The
     * registration calls take their token as a parameter instead.
     */
    private val soaHeaders = { SoaHeaders(appKey = "APP_KEY_PLACEHOLDER", sessionId = null, token = null) }

    @Provides
    fun guestApi(): GuestApi = GuestApiImpl(HttpClientHolder, soaHeaders, ApiDomains())

    @Provides
    fun guestRepository(api: GuestApi): GuestRepository = GuestRepository(api)

    @Provides
    fun registrationRepository(): RegistrationRepository =
        RegistrationRepository(RegistrationApiImpl(HttpClientHolder, soaHeaders, ApiDomains()))

    /**
     * A new DeviceCountryDetector and DeviceConstants are made each time the use case is provided.
     */
    @Provides
    fun registerProfile(repository: RegistrationRepository, guestRepository: GuestRepository): RegisterProfileUseCase =
        RegisterProfile(repository, DeviceCountryDetector(), guestRepository, DeviceConstants())

    @Provides
    fun countryPhoneCodes(application: Application): CountryPhoneCodeSource = CountryPhoneCodeApi(JsonLoader(application))
}
