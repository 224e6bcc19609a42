package com.zalvara.android.ui.match_pool_screens_soa.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.Gson

/**
 * One row of the partner-preference / contact-filter screen: the option [key] (e.g. "age",
 * "mother_tongue"), its label, the values chosen so far and the row's state ([flags], the slider
 * [range], the [income] block and the server's [suggestions]).
 *
 * It travels between screens as a Parcelable; the parcel holds the option as JSON, so every
 * nested value goes along.
 */
data class RensaToOptionUI(
    val key: String = "",
    val display_value: String = "",
    var selectedValues: List<MPValue>? = null,
    var flags: Flags = Flags(),
    var range: Range = Range(),
    var income: Income? = null,
    var suggestions: Suggestions? = null
) : Parcelable {

    /** How the row is drawn ([contentType]) and the switches the user can flip on it. */
    data class Flags(
        var contentType: String = "",
        var isFieldVisible: Boolean = true,
        var showWarning: Boolean = false,
        var showSuggestions: Boolean = true,
        var showIncome: Boolean = false,
        var showMiscField: Boolean = false,
        var includeManglik: Boolean = false,
        var includeEggiterian: Boolean = false,
        var hasNestedValues: Boolean = false
    )

    /** Bounds and chosen span of a slider row (age in years, height in inches). 0 means unset. */
    data class Range(
        var minValue: Int = 0,
        var maxValue: Int = 0,
        var fromValue: Int = 0,
        var toValue: Int = 0,
        var minRange: Int = 0
    )

    /** The annual-income block: currency label and code, the chosen min and max labels. */
    data class Income(
        var currency: String = "",
        var baseCurrency: String = "",
        var incomeMin: String = "",
        var incomeMax: String = "",
        var includeNotspecifiedIncome: Boolean = false
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(GSON.toJson(this))
    }

    override fun describeContents(): Int = 0

    companion object {
        private val GSON = Gson()

        @JvmField
        val CREATOR: Parcelable.Creator<RensaToOptionUI> = object : Parcelable.Creator<RensaToOptionUI> {
            override fun createFromParcel(parcel: Parcel): RensaToOptionUI =
                GSON.fromJson(parcel.readString(), RensaToOptionUI::class.java)

            override fun newArray(size: Int): Array<RensaToOptionUI?> = arrayOfNulls(size)
        }
    }
}
