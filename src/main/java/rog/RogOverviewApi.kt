package rog

import com.zalvara.android.data.network.models.ROGOverviewModel
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

/** The review (ROG) overview: the member's next stop page, or the token to sign in with. */
interface RogOverviewApi {
    @POST("api/rog/overview")
    fun fetchOverview(@Body options: Map<String, String>): Call<ROGOverviewModel>
}
