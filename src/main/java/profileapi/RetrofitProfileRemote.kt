/*
 * Turns each remote call into one Retrofit request built from the nested Service and hands it to
 * NetworkHandler, returning what handle() gives back. Each call reads a fresh header map from the
 * provider, so header changes between calls reach the next request. Listing types travel as their
 * enum constant names, joined with commas when one request carries several. The member login is
 * the first path segment of every request.
 */
package profileapi

import com.zalvara.android.data.retrofitwrapper.NetworkHandler
import com.zalvara.android.data.retrofitwrapper.Resource
import com.zalvara.android.repo.profile.data.PagingData
import com.zalvara.android.repo.profile.decorators.DECORATOR
import com.zalvara.android.ui.advanced_search.dataLayer.entities.search.AdvanceSearch
import com.zalvara.android.ui.profile.detail.data.MultiProfileListPage
import com.zalvara.android.ui.profile.detail.data.Profile
import com.zalvara.android.ui.profile.detail.data.ProfileListPage
import com.zalvara.android.ui.profile.detail.data.ProfileTypeConstants
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query
import javax.inject.Inject
import javax.inject.Provider

/**
 * [ProfileRemote] on the profiles service, with the service headers of the moment on each call.
 * Profiles are read as the batch items read them (`api/profiles/{memberlogin}/{profileid}` with a
 * decorator); lists are listings of `api/profiles/{memberlogin}/lists`, named by their
 * [ProfileTypeConstants] name; the most-preferred switch is a member preference.
 */
class RetrofitProfileRemote @Inject constructor(
    retrofit: Retrofit,
    private val headers: Provider<Map<String, String>>
) : ProfileRemote {

    /**
     * Built once per instance and reused for every call; headers are not fixed here but passed
     * into each request.
     */
    private val service: Service = retrofit.create(Service::class.java)

    /**
     * decorator.serverName becomes the decorator query parameter, which picks how the server
     * shapes the returned profile.
     */
    override fun fetchProfile(memberLogin: String, profileId: String, decorator: DECORATOR): Resource<Profile> =
        NetworkHandler(service.getProfile(headers.get(), memberLogin, profileId, decorator.serverName)).handle()

    override fun fetchProfileById(memberLogin: String, profileId: String): Resource<Profile> =
        NetworkHandler(service.getProfile(headers.get(), memberLogin, profileId, null)).handle()

    /**
     * Null, not an empty result, is the answer for "nothing asked", so callers must handle null.
     */
    override fun fetchProfilesByIds(memberLogin: String, profileIds: List<String>): Resource<ProfileRemote.ProfilesById>? {
        if (profileIds.isEmpty()) return null
        // The ids go as one comma-separated query value, e.g. ["a1", "b2"] gives profileids=a1,b2.
        return NetworkHandler(service.getProfilesByIds(headers.get(), memberLogin, profileIds.joinToString(","))).handle()
    }

    override fun fetchProfileList(
        memberLogin: String,
        profileType: ProfileTypeConstants,
        paginator: PagingData?,
        searchParams: AdvanceSearch?,
        ambConfig: Map<String, Any?>
    ): Resource<ProfileListPage> {
        // PagingData maps to Page field for field, e.g. pageKey "k" and pageToLoad 2 give page_key
        // "k" and page 2. A null paginator or search stays null in the body, and ambConfig goes in
        // unchanged as amb.
        val body = ListRequest(
            paginator = paginator?.let { ListRequest.Page(it.pageKey, it.pageToLoad) },
            search = searchParams,
            amb = ambConfig
        )
        // The listing path segment is the enum constant's name, so renaming a constant changes the
        // URL this request hits.
        return NetworkHandler(service.getProfileList(headers.get(), memberLogin, profileType.name, body)).handle()
    }

    /**
     * Several listings share one query value, e.g. two types A and B give listings=A,B.
     */
    override fun fetchMultiProfileLists(memberLogin: String, profileTypes: List<ProfileTypeConstants>): Resource<MultiProfileListPage> =
        NetworkHandler(service.getProfileLists(headers.get(), memberLogin, profileTypes.joinToString(",") { it.name })).handle()

    /**
     * The listing, the most-preferred flag and the carousel flag all travel as query parameters;
     * there is no request body.
     */
    override fun fetchMatches(
        memberLogin: String,
        mostPreferred: Boolean,
        isCarouselEnabled: Boolean,
        profileType: ProfileTypeConstants
    ): Resource<MultiProfileListPage> =
        NetworkHandler(service.getMatches(headers.get(), memberLogin, profileType.name, mostPreferred, isCarouselEnabled)).handle()

    /**
     * forceRefresh goes out as the refresh query parameter beside listing and most_preferred.
     */
    override fun fetchMyMatches(
        memberLogin: String,
        mostPreferred: Boolean,
        profileType: ProfileTypeConstants,
        forceRefresh: Boolean
    ): Resource<ProfileRemote.MyMatchesPage> =
        NetworkHandler(service.getMyMatches(headers.get(), memberLogin, profileType.name, mostPreferred, forceRefresh)).handle()

    /** The caller keeps its own toggle state; a failed update is not retried here. */
    override fun updateMostPreferred(memberLogin: String, enabled: Boolean) {
        // The body is a one-key JSON object, e.g. {"enabled": true}. The handled result is
        // dropped, so the caller gets nothing back.
        NetworkHandler(service.updateMostPreferred(headers.get(), memberLogin, mapOf("enabled" to enabled))).handle()
    }

    override fun reset(memberLogin: String) {
        // A DELETE on the lists path of the member; as with updateMostPreferred, the handled
        // result is dropped.
        NetworkHandler(service.resetLists(headers.get(), memberLogin)).handle()
    }

    /** The body of a list request: the page to load, the search for search listings, the filters. */
    data class ListRequest(
        val paginator: Page?,
        val search: AdvanceSearch?,
        val amb: Map<String, Any?>
    ) {
        data class Page(val page_key: String, val page: Int)
    }

    /**
     * Every memberlogin path parameter is declared encoded = true, so the login goes into the URL
     * as given, without percent-encoding. profileid and listing are encoded as usual.
     */
    interface Service {
        @GET("api/profiles/{memberlogin}/{profileid}")
        fun getProfile(
            @HeaderMap headers: Map<String, String>,
            @Path(value = "memberlogin", encoded = true) memberLogin: String,
            @Path("profileid") profileId: String,
            @Query("decorator") decorator: String?
        ): Call<Profile>

        @GET("api/profiles/{memberlogin}")
        fun getProfilesByIds(
            @HeaderMap headers: Map<String, String>,
            @Path(value = "memberlogin", encoded = true) memberLogin: String,
            @Query("profileids") profileIds: String
        ): Call<ProfileRemote.ProfilesById>

        @POST("api/profiles/{memberlogin}/lists/{listing}")
        fun getProfileList(
            @HeaderMap headers: Map<String, String>,
            @Path(value = "memberlogin", encoded = true) memberLogin: String,
            @Path("listing") listing: String,
            @Body body: ListRequest
        ): Call<ProfileListPage>

        @GET("api/profiles/{memberlogin}/lists")
        fun getProfileLists(
            @HeaderMap headers: Map<String, String>,
            @Path(value = "memberlogin", encoded = true) memberLogin: String,
            @Query("listings") listings: String
        ): Call<MultiProfileListPage>

        @GET("api/profiles/{memberlogin}/matches")
        fun getMatches(
            @HeaderMap headers: Map<String, String>,
            @Path(value = "memberlogin", encoded = true) memberLogin: String,
            @Query("listing") listing: String,
            @Query("most_preferred") mostPreferred: Boolean,
            @Query("carousel") carousel: Boolean
        ): Call<MultiProfileListPage>

        @GET("api/profiles/{memberlogin}/my-matches")
        fun getMyMatches(
            @HeaderMap headers: Map<String, String>,
            @Path(value = "memberlogin", encoded = true) memberLogin: String,
            @Query("listing") listing: String,
            @Query("most_preferred") mostPreferred: Boolean,
            @Query("refresh") refresh: Boolean
        ): Call<ProfileRemote.MyMatchesPage>

        /**
         * The only call under api/preferences rather than api/profiles. Call<Void> means no
         * response body is read.
         */
        @PUT("api/preferences/{memberlogin}/most-preferred")
        fun updateMostPreferred(
            @HeaderMap headers: Map<String, String>,
            @Path(value = "memberlogin", encoded = true) memberLogin: String,
            @Body body: Map<String, Boolean>
        ): Call<Void>

        @DELETE("api/profiles/{memberlogin}/lists")
        fun resetLists(
            @HeaderMap headers: Map<String, String>,
            @Path(value = "memberlogin", encoded = true) memberLogin: String
        ): Call<Void>
    }
}
