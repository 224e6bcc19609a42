package com.zalvara.android.data.network.models

/** What the server answers to a submitted survey form: the survey it was for and its message. */
data class SubmitSurveryFormData(val survey_no: String? = null, val message: String? = null)
