/*
 * Gson maps the field-validation response onto these nested classes through their SerializedName
 * keys, from data to smart_search to properties and then one Field per search criterion. Every
 * property is nullable and defaults to null, so a key the server leaves out stays null. Callers
 * therefore have to walk the chain with safe calls.
 */
package com.zalvara.android.ui.advanced_search.dataLayer.entities.field_validation

import com.google.gson.annotations.SerializedName

/**
 * The advanced search's field rules (the "smart_search" fieldset): per field how the form shows it
 * ([Field.displayMode], "editable" or not) and, for the ranges, their bounds.
 */
data class FieldValidationEntity(@SerializedName("data") val data: Data? = null) {

    /**
     * Holds the fieldset that AdvancedSearchDataSource requests with fieldset "smart_search"; it
     * is null when the response has no "smart_search" key.
     */
    data class Data(@SerializedName("smart_search") val smartSearch: SmartSearch? = null)

    data class SmartSearch(@SerializedName("properties") val properties: Properties? = null)

    /**
     * There is one Field per criterion key. Age and height each come as a single range field here,
     * while SelectedCriteria stores them as from/to pairs.
     */
    data class Properties(
        @SerializedName("age") val age: Field? = null,
        @SerializedName("height") val height: Field? = null,
        @SerializedName("marital_status") val maritalStatus: Field? = null,
        @SerializedName("children") val children: Field? = null,
        @SerializedName("religion") val religion: Field? = null,
        @SerializedName("caste") val caste: Field? = null,
        @SerializedName("mother_tongue") val motherTongue: Field? = null,
        @SerializedName("manglik") val manglik: Field? = null,
        @SerializedName("country") val country: Field? = null,
        @SerializedName("state") val state: Field? = null,
        @SerializedName("district") val district: Field? = null,
        @SerializedName("education") val education: Field? = null,
        @SerializedName("education_area") val educationArea: Field? = null,
        @SerializedName("working_with") val workingWith: Field? = null,
        @SerializedName("industry") val industry: Field? = null,
        @SerializedName("occupation") val occupation: Field? = null,
        @SerializedName("income_range") val incomeRange: Field? = null,
        @SerializedName("smart_income_search") val smartIncomeSearch: Field? = null,
        @SerializedName("include_notspecified_income") val includeNotspecifiedIncome: Field? = null,
        @SerializedName("relationship") val relationship: Field? = null,
        @SerializedName("photograph") val photograph: Field? = null,
        @SerializedName("diet") val diet: Field? = null,
        @SerializedName("viewed") val viewed: Field? = null,
        @SerializedName("is_filtered_member") val isFilteredMember: Field? = null,
        @SerializedName("smoke") val smoke: Field? = null,
        @SerializedName("drink") val drink: Field? = null,
        @SerializedName("complexion") val complexion: Field? = null,
        @SerializedName("body_type") val bodyType: Field? = null,
        @SerializedName("astro_profile") val astroProfile: Field? = null,
        @SerializedName("residency_status") val residencyStatus: Field? = null
    )

    /**
     * displayMode is kept as the raw server string and is not turned into an enum. valueConstraint
     * stays null for fields the response gives no bounds.
     */
    data class Field(
        @SerializedName("display_mode") val displayMode: String? = null,
        @SerializedName("value_constraint") val valueConstraint: ValueConstraint? = null
    )

    /** A range field's bounds ([range]: lowest and highest) and the least span between its ends. */
    data class ValueConstraint(
        @SerializedName("range") val range: List<Int>? = null,
        @SerializedName("min_range") val minRange: Int? = null
    )
}
