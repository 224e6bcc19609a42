package com.zalvara.android.ui.advanced_search.dataLayer.repository

import com.zalvara.android.data.network.models.ProfileDetailModel
import com.zalvara.android.data.retrofitwrapper.Resource
import com.zalvara.android.ui.advanced_search.dataLayer.entities.field_validation.FieldValidationEntity
import com.zalvara.android.ui.advanced_search.dataLayer.entities.last_searched.LastSearchedEntity

/** The advanced search's server calls: the field rules, the last search, a profile by its ID. */
interface IRemoteDataSource {
    fun getFieldValidationValues(): Resource<FieldValidationEntity>
    fun getLastSearchedValues(): Resource<LastSearchedEntity>
    fun searchProfileByIdNoLanguage(id: String?): Resource<ProfileDetailModel>
    fun searchProfileByIdLanguage(language: String?, id: String?): Resource<ProfileDetailModel>
}
