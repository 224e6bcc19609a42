/*
 * Loads pages of onboarding profiles for a member from a Retrofit endpoint. fetchProfileList
 * builds the query from the trigger type and paging state, and adds headers taken from the
 * injected provider. It then hands the call to NetworkHandler, which returns the result as a
 * Resource.
 */
package app.data.profiles

import javax.inject.Inject
import com.zalvara.android.data.retrofitwrapper.NetworkHandler
import com.zalvara.android.data.retrofitwrapper.Resource
import com.zalvara.android.repo.profile.data.PagingData
import com.zalvara.android.repo.profile.decorators.DECORATOR
import com.zalvara.android.ui.on_boarding.OnboardingRepo
import com.zalvara.android.ui.profile.detail.data.ProfileListPage
import javax.inject.Provider
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.Headers
import retrofit2.http.Path
import retrofit2.http.QueryMap

class OnboardingProfileRepo @Inject constructor(val retrofit: Retrofit,
                            private val soaBundle: Provider<Map<String,String>>
) {

    /**
     * The Retrofit proxy is created on the first fetch and reused afterwards.
     */
    private val api: OnboardingApi by lazy { retrofit.create(OnboardingApi::class.java) }

    interface OnboardingApi {
        /**
         * Because encoded is true, Retrofit inserts memberlogin into the path without URL-encoding
         * it.
         */
        @GET("/api/searches/onboarding/{memberlogin}/")
        @Headers("Content-Type:application/json", "Accept-Charset:utf-8")
        fun fetchProfiles(
            @Path(value = "memberlogin", encoded = true) memberlogin: String,
            @QueryMap queryParams: Map<String, String>, @HeaderMap headerParams: Map<String, String>): Call<ProfileListPage>
    }

    /**
     * A null data means the first request, which sends page=1 and no key. Otherwise it sends the
     * stored pageKey and pageToLoad, so pageToLoad 3 gives page=3.
     */
    fun fetchProfileList(memberlogin: String,
                         triggerType: OnboardingRepo.TriggerType,
                         data: PagingData?
    ): Resource<ProfileListPage> {


        val queryParams = mapOf(
                "decorator_name" to DECORATOR.SEARCH.serverName,
                "triggerType" to triggerType.name,
                "limit_per_page" to "10"
        )

        val queryMap =
                when (data == null) {
                    true -> queryParams + mapOf("page" to "1")
                    else -> queryParams + mapOf("key" to data.pageKey,
                            "page" to data.pageToLoad.toString())
                }

        // The header map is fetched from the provider on every call, not captured once at
        // construction.
        val call = api.fetchProfiles(
                memberlogin,queryMap, soaBundle.get())

        return NetworkHandler(call).handle()
    }

}
