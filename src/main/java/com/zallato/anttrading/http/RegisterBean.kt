/*
 * Holds a username and a waitting_review string and lets Android pass them through a Parcel.
 * writeToParcel writes the two strings, and Creator reads them back in the same order, so the two
 * sides must stay aligned.
 */
package com.zallato.anttrading.http

import android.os.Parcel
import android.os.Parcelable

data class RegisterBean(
        val username: String,
        val waitting_review: String
): Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(username)
        parcel.writeString(waitting_review)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<RegisterBean> {
        override fun createFromParcel(parcel: Parcel): RegisterBean {
            // Reads username first, then waitting_review; each assertion throws if a null string
            // comes back.
            return RegisterBean(parcel.readString()!!, parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<RegisterBean?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RegisterBean> = Creator()
    }

}
