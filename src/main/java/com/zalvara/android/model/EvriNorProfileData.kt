/*
 * Carries a member's profile data, payment referral details, an action type and an optional call
 * type between Android components as a Parcelable. writeToParcel writes the fields in declaration
 * order, and CREATOR.createFromParcel reads them back in that same order, so the two methods must
 * change together. The nested referral model and call type write and read their own fields inline
 * within that sequence.
 */
package com.zalvara.android.model

import android.os.Parcel
import android.os.Parcelable

import com.zalvara.android.ui.chat.meet.receivers.CallType

data class EvriNorProfileData(val memberLogin: String,
                                   val displayName: String = "",
                                   val profilePic: String? = null,
                                   val gender: String,
                                   val paymentReferralModel: PaymentReferralModel,
                                   val paymentSource: String,
                                   val listOfProfilePics: List<String>? = null,
                                   val totalCount: Int = 2,
                                   val type: EvriNorActionType = EvriNorActionType.TYPE_CONNECT,
                                   val callType: CallType? = null
) : Parcelable {

    /**
     * Nullable strings such as profilePic are written as they are and come back as null. The
     * profile picture list likewise returns null through createStringArrayList when it was written
     * as null.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(memberLogin)
        parcel.writeString(displayName)
        parcel.writeString(profilePic)
        parcel.writeString(gender)
        // The referral model is written inline rather than as a parcelable with a class name, so
        // the reader must call PaymentReferralModel.CREATOR directly at this exact position.
        paymentReferralModel.writeToParcel(parcel, flags)
        parcel.writeString(paymentSource)
        parcel.writeStringList(listOfProfilePics)
        parcel.writeInt(totalCount)
        // The enum is written by name and read back with valueOf, which throws
        // IllegalArgumentException if the name matches no constant.
        parcel.writeString(type.name)
        // An int flag precedes the call type: 0 means null, and 1 is followed by the call type's
        // own fields.
        if (callType == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            callType.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR gives the class the static CREATOR field that Android looks up
     * to rebuild instances.
     */
    companion object CREATOR : Parcelable.Creator<EvriNorProfileData> {
        override fun createFromParcel(parcel: Parcel): EvriNorProfileData {
            // The !! reads throw NullPointerException if a required string comes back null; the
            // non-null constructor types keep the writer from storing one.
            return EvriNorProfileData(
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString(),
                    parcel.readString()!!,
                    PaymentReferralModel.CREATOR.createFromParcel(parcel),
                    parcel.readString()!!,
                    parcel.createStringArrayList(),
                    parcel.readInt(),
                    EvriNorActionType.valueOf(parcel.readString()!!),
                    // A leading 0 marks an absent call type
                    parcel.readInt().let { if (it != 0) CallType.CREATOR.createFromParcel(parcel) else null })
        }

        override fun newArray(size: Int): Array<EvriNorProfileData?> {
            return arrayOfNulls(size)
        }
    }

    enum class EvriNorActionType {
        TYPE_CONNECT,
        TYPE_ACCEPT
    }
}
