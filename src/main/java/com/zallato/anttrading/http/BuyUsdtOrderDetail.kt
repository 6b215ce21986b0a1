/*
 * Carries a buy-USDT order between screens as a Parcelable: writeToParcel stores the three strings
 * and Creator reads them back.
 */
package com.zallato.anttrading.http

import android.os.Parcel
import android.os.Parcelable

/**
 * A buy-USDT order: amount in USDT, prepay in INR.
 */
data class BuyUsdtOrderDetail(
    val ordernumber: String,
    val amount: String,
    val prepay: String
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The write order must match the read order in createFromParcel: ordernumber, amount,
        // prepay.
        parcel.writeString(ordernumber)
        parcel.writeString(amount)
        parcel.writeString(prepay)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<BuyUsdtOrderDetail> {
        override fun createFromParcel(parcel: Parcel): BuyUsdtOrderDetail {
            return BuyUsdtOrderDetail(parcel.readString()!!, parcel.readString()!!, parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<BuyUsdtOrderDetail?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BuyUsdtOrderDetail> = Creator()
    }
}
