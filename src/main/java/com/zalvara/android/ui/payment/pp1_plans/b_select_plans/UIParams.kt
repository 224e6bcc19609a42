package com.zalvara.android.ui.payment.pp1_plans.b_select_plans

import android.os.Parcel
import android.os.Parcelable

/** How the plans screen's toolbar looks where it is hosted: an up button, a centred title. */
data class UIParams(val showHomeAsUp: Boolean, val isCenteredTitle: Boolean) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(if (showHomeAsUp) 1 else 0)
        parcel.writeInt(if (isCenteredTitle) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<UIParams> {
            override fun createFromParcel(parcel: Parcel) = UIParams(parcel.readInt() == 1, parcel.readInt() == 1)
            override fun newArray(size: Int) = arrayOfNulls<UIParams>(size)
        }
    }
}
