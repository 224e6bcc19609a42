/*
 * Holds four optional referral strings, mapped by Gson to the keys defined in the companion, and
 * passes them between components as a Parcelable or copies them through clone. The four fields are
 * written and read in declaration order. EvriNorProfileData embeds this sequence inline in its own
 * parcel, so any change here shifts that parcel as well.
 */
package com.zalvara.android.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class PaymentReferralModel(@SerializedName(X_ENTRY_POINT) val entryPoint: String? = "",
                                @SerializedName(X_ENTRY_LOCATION) val eventLoc: String? = "",
                                @SerializedName(X_ENTRY_REFERRER) val eventReferrer: String? = "",
                                @SerializedName(X_ENTRY_LOCATION_BUTTON) var eventLocButton: String? = "") : Parcelable, Cloneable {

    /**
     * Object.clone makes a shallow copy. Since every field is a String, the copy's var
     * eventLocButton can be reassigned without changing the source object.
     */
    @Throws(CloneNotSupportedException::class)
    public override fun clone(): Any {
        return super.clone()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(entryPoint)
        parcel.writeString(eventLoc)
        parcel.writeString(eventReferrer)
        parcel.writeString(eventLocButton)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PaymentReferralModel> = object : Parcelable.Creator<PaymentReferralModel> {
            override fun createFromParcel(parcel: Parcel): PaymentReferralModel {
                return PaymentReferralModel(
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString())
            }

            override fun newArray(size: Int): Array<PaymentReferralModel?> {
                return arrayOfNulls(size)
            }
        }

        const val X_ENTRY_POINT = "x-entpt"
        const val X_ENTRY_LOCATION = "x-evtloc"
        const val X_ENTRY_REFERRER = "x-evtref"
        const val X_ENTRY_LOCATION_BUTTON = "x-evtlocbtn"
    }
}
