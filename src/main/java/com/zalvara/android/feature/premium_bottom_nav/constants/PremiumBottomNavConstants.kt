package com.zalvara.android.feature.premium_bottom_nav.constants

import android.os.Parcel
import android.os.Parcelable

/** The member's plan family: VIP, or any other plan; [ctaText] is what a lapsed member of it is offered. */
enum class MembershipType(val ctaText: String) { VIP("View plans"), Other("Renew now") }

/** Where the member stands with premium; it picks the Premium tab's screen. */
enum class UserType : Parcelable {
    PREMIUM, ABOUT_TO_LAPSE, LAPSED, FREE;

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.writeString(name)

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<UserType> {
            override fun createFromParcel(parcel: Parcel) = valueOf(parcel.readString()!!)
            override fun newArray(size: Int) = arrayOfNulls<UserType>(size)
        }
    }
}

/** The Premium tab's calls to action, each tracked under its own payment referral. */
enum class PremiumBottomNavCTA { Renew, ViewPlans, PayNow, RequestRenewal, ViewContacts }
