/*
 * Holds one sale order and flattens it into a Parcel so it can pass between Android components.
 * writeToParcel and createFromParcel use one fixed field order. Each nullable time is written as a
 * marker int, followed by a long only when the value is present.
 */
package com.zallato.anttrading.http

import android.os.Parcel
import android.os.Parcelable

data class SaleOrdersItem(
    val upstream_ordernumber: String?,
    val create_time: Long,
    val status: Int,
    val settlement_amount: String,
    val ordernumber: String,
    val countdown: Int,
    val account_no: String,
    val account_type: String,
    val amount: String,
    val price: String,
    val success_time: Long?,
    val unfreeze_time: Long?,
    val id: Int = 0
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(upstream_ordernumber)
        parcel.writeLong(create_time)
        parcel.writeInt(status)
        parcel.writeString(settlement_amount)
        parcel.writeString(ordernumber)
        parcel.writeInt(countdown)
        parcel.writeString(account_no)
        parcel.writeString(account_type)
        parcel.writeString(amount)
        parcel.writeString(price)
        // success_time
        if (success_time == null) {
            // A marker of 0 means the time is absent, so no long follows; for a null success_time,
            // only int 0 is written.
            parcel.writeInt(0)
        } else {
            // A marker of 1 is followed by the value; success_time 5000 writes int 1, then long
            // 5000.
            parcel.writeInt(1)
            parcel.writeLong(success_time)
        }
        // unfreeze_time
        if (unfreeze_time == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(unfreeze_time)
        }
        // id is written last to match the final read in createFromParcel; a new field must go in
        // the same position on both sides.
        parcel.writeInt(id)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<SaleOrdersItem> {
        /**
         * Reads each field in the exact write order. upstream_ordernumber may come back null,
         * while the other strings are asserted non-null. For each time, the marker int is read
         * first, and the long is read only when the marker is nonzero.
         */
        override fun createFromParcel(parcel: Parcel): SaleOrdersItem {
            return SaleOrdersItem(
                upstream_ordernumber = parcel.readString(),
                create_time = parcel.readLong(),
                status = parcel.readInt(),
                settlement_amount = parcel.readString()!!,
                ordernumber = parcel.readString()!!,
                countdown = parcel.readInt(),
                account_no = parcel.readString()!!,
                account_type = parcel.readString()!!,
                amount = parcel.readString()!!,
                price = parcel.readString()!!,
                success_time = if (parcel.readInt() == 0) null else parcel.readLong(),
                unfreeze_time = if (parcel.readInt() == 0) null else parcel.readLong(),
                id = parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<SaleOrdersItem?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SaleOrdersItem> = Creator()
    }
}
