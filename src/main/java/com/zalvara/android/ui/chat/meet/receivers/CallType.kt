package com.zalvara.android.ui.chat.meet.receivers

import android.os.Parcel
import android.os.Parcelable

/**
 * The kind of a meet call; parcelable by name so it travels in intents and parcels.
 */
enum class CallType : Parcelable {
    Voice,
    Video;

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CallType> = object : Parcelable.Creator<CallType> {
            override fun createFromParcel(source: Parcel): CallType = valueOf(source.readString() ?: Voice.name)

            override fun newArray(size: Int): Array<CallType?> = arrayOfNulls(size)
        }
    }
}
