/*
 * Describes a user record that Android can pass in a Parcel, such as between components.
 * writeToParcel flattens the fields in a fixed order, and the nested Creator reads them back in
 * that same order to rebuild the object. Each list is stored as a count followed by its elements.
 * The CREATOR field exposes that Creator where Android looks for it.
 */
package com.zallato.anttrading.http

import android.os.Parcel
import android.os.Parcelable

data class UserInfo(var id: Int,
                    var admin: Boolean,
                    var chapterTops: List<Int>,
                    var coinCount: Int,
                    var collectIds: List<Int>,
                    var email: String, var icon: String,
                    var nickname: String, var password: String,
                    var token: String, var type: Int,
                    var username: String) : Parcelable  {
    /**
     * Returns 0 because the parcel holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Parcels carry no field names, so this write order must match createFromParcel exactly.
     * Reordering either side shifts every later read.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        // The Boolean is stored as 1 or 0, and the reader treats any nonzero value as true.
        parcel.writeInt(if (admin) 1 else 0)
        // The size is written before the elements, so the list [3, 7] becomes the ints 2, 3, 7.
        parcel.writeInt(chapterTops.size)
        chapterTops.forEach {
            parcel.writeInt(it)
        }
        parcel.writeInt(coinCount)
        parcel.writeInt(collectIds.size)
        collectIds.forEach {
            parcel.writeInt(it)
        }
        parcel.writeString(email)
        parcel.writeString(icon)
        parcel.writeString(nickname)
        parcel.writeString(password)
        parcel.writeString(token)
        parcel.writeInt(type)
        parcel.writeString(username)
    }

    class Creator : Parcelable.Creator<UserInfo> {
        override fun createFromParcel(parcel: Parcel): UserInfo {
            val id = parcel.readInt()
            val admin = parcel.readInt() != 0

            // The count read here says how many ints follow; a count of 2 consumes the next two
            // ints.
            val tmpChapterTopsSize = parcel.readInt()
            val tmpChapterTops = ArrayList<Int>(tmpChapterTopsSize)
            for (i in 0 until tmpChapterTopsSize){
                tmpChapterTops.add(parcel.readInt())
            }
            val coinCount = parcel.readInt()
            val collectIdsSize = parcel.readInt()
            val tmpCollectIds = ArrayList<Int>(collectIdsSize)
            for (i in 0 until collectIdsSize){
                tmpCollectIds.add(parcel.readInt())
            }

            val email = parcel.readString()
            val icon = parcel.readString()
            val nickname = parcel.readString()
            val password = parcel.readString()
            val token = parcel.readString()
            val type = parcel.readInt()
            val username = parcel.readString()
            // Each `!!` throws a NullPointerException if readString returned null for that field.
            return UserInfo(id, admin, tmpChapterTops, coinCount, tmpCollectIds, email!!, icon!!, nickname!!, password!!, token!!, type, username!!)
        }

        override fun newArray(size: Int): Array<UserInfo?> {
            // Returns an array of the requested size filled with nulls.
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UserInfo> = Creator()
    }
}
