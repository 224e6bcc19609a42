/*
 * Wraps a Retrofit service for the list and lookup endpoints and builds JSON search filters for
 * colleges and employers. Callers pass header and query maps to fetchList or fetchLookup. Each
 * creates a Call, wraps it in a handler and returns the handler's response as Resource<Lookup>.
 * The service is created lazily from the injected Retrofit on first use.
 */
package app.search.lookup

import com.zalvara.android.data.network.soa_api.base.GenericData
import com.zalvara.android.data.retrofitwrapper.NetworkHandlerCustom
import com.zalvara.android.data.retrofitwrapper.Resource
import com.zalvara.android.ui.complete_your_profile.search.models.Lookup
import retrofit2.Call
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.Headers
import retrofit2.http.QueryMap

class LookupApiClient(private val retrofit: Retrofit) {
    companion object {
        /**
         * For the keyword abc, each of full_name, alias and acronym gets LIKE:%abc%, with the
         * keyword inserted as given.
         */
        fun collegesQuery(keyword: String): String {
            return "{\"colleges\":{\"full_name\":\"LIKE:%$keyword%\",\"alias\":\"LIKE:%$keyword%\",\"acronym\":\"LIKE:%$keyword%\"}}"
        }

        /**
         * Same pattern as collegesQuery, but only full_name and acronym are matched.
         */
        fun employersQuery(keyword: String): String {
            return "{\"employers\":{\"full_name\":\"LIKE:%$keyword%\",\"acronym\":\"LIKE:%$keyword%\"}}"
        }
    }

    private val api: LookupService by lazy {
        retrofit.create(LookupService::class.java)
    }

    fun fetchList(
        header: Map<String, String>,
        params: Map<String, String>,
    ): Resource<Lookup> {
        val call = api.list(header, params)
        return ListHandler(call).response
    }

    fun fetchLookup(
        header: Map<String, String>,
        params: Map<String, String>,
    ): Resource<Lookup> {
        val call = api.lookup(header, params)
        return LookupHandler(call).response
    }

    interface LookupService {
        /**
         * The fixed Content-Type and Accept-Charset headers are sent along with the entries of the
         * header map.
         */
        @GET("/api/list")
        @Headers(
            "Content-Type:application/json",
            "Accept-Charset:utf-8",
        )
        fun list(
            @HeaderMap headers: Map<String, String>,
            @QueryMap params: Map<String, String>,
        ): Call<GenericData<Lookup?>>

        @GET("/api/lookup")
        @Headers(
            "Content-Type:application/json",
            "Accept-Charset:utf-8",
        )
        fun lookup(
            @HeaderMap headers: Map<String, String>,
            @QueryMap params: Map<String, String>,
        ): Call<GenericData<Lookup?>>
    }

    class LookupHandler(call: Call<GenericData<Lookup?>>) :
        NetworkHandlerCustom<GenericData<Lookup?>, Lookup>(call) {
        /**
         * Unwraps the data field of GenericData; a missing body or missing data passes null to
         * Resource.success.
         */
        override fun onSuccess(response: Response<GenericData<Lookup?>>?) {
            this.response = Resource.success(response?.body()?.data)
        }
    }

    class ListHandler(call: Call<GenericData<Lookup?>>) :
        NetworkHandlerCustom<GenericData<Lookup?>, Lookup>(call) {
        override fun onSuccess(response: Response<GenericData<Lookup?>>?) {
            this.response = Resource.success(response?.body()?.data)
        }
    }
}
