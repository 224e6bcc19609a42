/*
 * Holds the details of one call (both users, the profile and member shown, state, start time, end
 * reason and type) as an immutable value that can travel through an Android Parcel. writeToParcel
 * and the CREATOR's createFromParcel must stay in step: they handle the fields in the same order,
 * booleans as the ints 1 or 0, enums by their name, and the call type last through its own parcel
 * code. Adding, removing or moving a field means changing both sides at the same position.
 */
package com.zalvara.android.ui.chat.meet.ui

import android.os.Parcel
import android.os.Parcelable
import com.zalvara.android.ui.chat.meet.IZalvaraMeetSdkEventSource
import com.zalvara.android.ui.chat.meet.receivers.CallType
import com.zalvara.android.ui.profile.detail.data.GenderEnum

data class CallDetails(
    val isInitiator: Boolean,
    val remoteUserId: String,
    val localUserId: String,
    val callId: String,
    val callStartTime: String,
    val callState: IZalvaraMeetSdkEventSource.Events.LorreVio.CallState,
    val profileId: String,
    val memberId: String,
    val profileName: String,
    val profileFirstName: String,
    val memberName: String,
    val profilePic: String?,
    val profilePicLarge: String?,
    val profileGender: GenderEnum,
    val memberGender: GenderEnum,
    val memberPic: String?,
    val memberPicLarge: String?,
    val endReason: String = "",
    val hasCallRinged: Boolean = false,
    val isRemoteBusy: Boolean = false,
    val isCallWithGamifiedProfile: Boolean,
    val callType: CallType
): Parcelable {

    companion object {
        /**
         * Name to store a CallDetails under, such as a Bundle key; the parcel code itself never
         * reads it.
         */
        const val key = "call_details"
        /**
         * JvmField makes CREATOR a static field, which is where the Android framework looks for a
         * Parcelable's creator.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<CallDetails> =
            object : Parcelable.Creator<CallDetails> {
                override fun createFromParcel(parcel: Parcel): CallDetails {
                    // Values are read in constructor order, matching writeToParcel. The non-null
                    // strings use !!, so a null at one of those positions throws, and valueOf
                    // throws if a written name no longer matches a constant. Only the four picture
                    // URLs may come back null.
                    return CallDetails(
                        parcel.readInt() != 0,
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readString()!!,
                        IZalvaraMeetSdkEventSource.Events.LorreVio.CallState.valueOf(
                            parcel.readString()!!
                        ),
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readString(),
                        parcel.readString(),
                        GenderEnum.valueOf(
                            parcel.readString()!!
                        ),
                        GenderEnum.valueOf(
                            parcel.readString()!!
                        ),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString()!!,
                        parcel.readInt() != 0,
                        parcel.readInt() != 0,
                        parcel.readInt() != 0,
                        CallType.CREATOR.createFromParcel(parcel)
                    )
                }

                override fun newArray(size: Int): Array<CallDetails?> = arrayOfNulls(size)
            }
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(if (isInitiator) 1 else 0)
        out.writeString(remoteUserId)
        out.writeString(localUserId)
        out.writeString(callId)
        out.writeString(callStartTime)
        out.writeString(callState.name)
        out.writeString(profileId)
        out.writeString(memberId)
        out.writeString(profileName)
        out.writeString(profileFirstName)
        out.writeString(memberName)
        out.writeString(profilePic)
        out.writeString(profilePicLarge)
        out.writeString(profileGender.name)
        out.writeString(memberGender.name)
        out.writeString(memberPic)
        out.writeString(memberPicLarge)
        // endReason defaults to an empty string rather than null, so the reader's !! on it holds
        // for objects built with the default.
        out.writeString(endReason)
        out.writeInt(if(hasCallRinged) 1 else 0)
        out.writeInt(if(isRemoteBusy) 1 else 0)
        out.writeInt(if(isCallWithGamifiedProfile) 1 else 0)
        // CallType writes its own fields here, and createFromParcel reads them back through
        // CallType.CREATOR at the same final position.
        callType.writeToParcel(out, flags)
    }
}
