/*
 * Lists the screens the details container can show and lets the choice travel as a Parcelable
 * extra. writeToParcel writes the constant's name and CREATOR turns it back into the constant with
 * valueOf.
 */
package com.zalvara.android.feature.premium_bottom_nav.presentation.details_screen_container.activity

import android.os.Parcel
import android.os.Parcelable

enum class ScreenContentType: Parcelable {
    PhoneBook;


    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ScreenContentType> {
            override fun createFromParcel(parcel: Parcel) = valueOf(parcel.readString())
            override fun newArray(size: Int) = arrayOfNulls<ScreenContentType>(size)
        }
    }
}
