/*
 * These are the Gson models of the last-searched response and of a set of picked criteria.
 * LastSearchedEntity wraps a list of LastSearched entries, and each entry holds one
 * SelectedCriteria. Multi-select criteria are lists, while single choices and range ends
 * (age_from/age_to, height_from/height_to) are strings. All criteria fields are var, so a criteria
 * object can be edited in place after parsing. IncomeRange has no SerializedName keys and only
 * holds an income span in memory.
 */
package com.zalvara.android.ui.advanced_search.dataLayer.entities.last_searched

import com.google.gson.annotations.SerializedName

/** The member's last advanced search: its criteria, first entry of [data]. */
data class LastSearchedEntity(@SerializedName("data") val data: List<LastSearched>? = null) {
    /**
     * selectedCriteria is null when an entry lacks the key. The outer data list may itself be null
     * or empty, so reading its first entry has to allow for both.
     */
    data class LastSearched(@SerializedName("selected_criteria") val selectedCriteria: SelectedCriteria? = null)
}

/** A caste picked in a search, with its religion. */
data class CasteCriterion(
    @SerializedName("religion") var religion: String? = null,
    @SerializedName("caste") var caste: String? = null
)

/** The values picked per criterion of an advanced search (multi-select fields as lists). */
data class SelectedCriteria(
    @SerializedName("photograph") var photograph: List<String>? = null,
    @SerializedName("relationship") var relationship: List<String>? = null,
    @SerializedName("marital_status") var maritalStatus: List<String>? = null,
    @SerializedName("children") var children: List<String>? = null,
    @SerializedName("body_type") var bodyType: List<String>? = null,
    @SerializedName("complexion") var complexion: List<String>? = null,
    @SerializedName("country") var country: List<String>? = null,
    @SerializedName("state") var state: List<String>? = null,
    @SerializedName("district") var district: List<String>? = null,
    @SerializedName("residency_status") var residencyStatus: List<String>? = null,
    @SerializedName("caste") var caste: List<CasteCriterion?>? = null,
    @SerializedName("community") var community: List<String>? = null,
    @SerializedName("education") var education: List<String>? = null,
    @SerializedName("education_area") var educationArea: List<String>? = null,
    @SerializedName("working_with") var workingWith: List<String>? = null,
    @SerializedName("occupation") var occupation: List<String>? = null,
    @SerializedName("industry") var industry: List<String>? = null,
    @SerializedName("smoke") var smoke: List<String>? = null,
    @SerializedName("drink") var drink: List<String>? = null,
    @SerializedName("diet") var diet: List<String>? = null,
    @SerializedName("manglik") var manglik: List<String>? = null,
    @SerializedName("mother_tongue") var motherTongue: List<String>? = null,
    @SerializedName("grewup_in") var grewupIn: List<String>? = null,
    @SerializedName("income_range") var incomeRange: List<String>? = null,
    @SerializedName("basecurrency") var basecurrency: String? = null,
    @SerializedName("include_notspecified_income") var includeNotspecifiedIncome: String? = null,
    @SerializedName("viewed") var viewed: String? = null,
    @SerializedName("is_filtered_member") var isFilteredMember: String? = null,
    @SerializedName("astro_profile") var astroProfile: String? = null,
    @SerializedName("age_from") var ageFrom: String? = null,
    @SerializedName("age_to") var ageTo: String? = null,
    @SerializedName("height_from") var heightFrom: String? = null,
    @SerializedName("height_to") var heightTo: String? = null
)

/** The income span picked: its codes from and to, in [currency]; valid once both ends are set. */
class IncomeRange(var from: String? = null, var to: String? = null, var currency: String? = null) {
    // Only the two ends are checked, and currency is ignored. from = "3" with to = "" gives false.
    // from = "3" with to = "7" and currency = null gives true.
    val isValid: Boolean get() = !from.isNullOrEmpty() && !to.isNullOrEmpty()
}
