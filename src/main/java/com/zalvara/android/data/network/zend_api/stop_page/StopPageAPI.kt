package com.zalvara.android.data.network.zend_api.stop_page

import com.zalvara.android.data.network.models.SubmitSurveryFormData
import com.zalvara.android.data.network.zend_api.base.GenericResponse
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.QueryMap

/** The stop pages' service: the customer-satisfaction survey's form. */
interface StopPageAPI {
    /** A filled-in survey: the rating (1 to 5, as text), the suggestion and the survey it answers. */
    class SurveySubmitModel {
        var rating: String? = null
        var suggestion: String? = null
        var isPremium: String? = null
        var reason_id: String? = null
        var survey_no: String? = null
    }

    @POST("api/stop-page/survey")
    fun submitSurveyForm(@Body model: SurveySubmitModel, @QueryMap params: Map<String, String>): Call<GenericResponse<SubmitSurveryFormData>>
}
