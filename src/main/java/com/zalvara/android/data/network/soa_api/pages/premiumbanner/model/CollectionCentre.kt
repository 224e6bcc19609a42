package com.zalvara.android.data.network.soa_api.pages.premiumbanner.model

import com.google.gson.annotations.SerializedName

/** A collection centre where a member pays by cash or cheque: its city, address and contact. */
data class CollectionCentre(
    @SerializedName("id") val id: String = "",
    @SerializedName("city") val city: String = "",
    @SerializedName("address1") val address1: String = "",
    @SerializedName("address2") val address2: String = "",
    @SerializedName("address3") val address3: String = "",
    @SerializedName("contact_person") val contactPerson: String = "",
    @SerializedName("no") val no: String? = null,
    var isSelected: Boolean = false
)

/** The collection centres of a country. */
data class CollectionCentres(@SerializedName("centres") val centres: List<CollectionCentre> = emptyList())
