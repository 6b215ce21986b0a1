/*
 * Carries one account record between Android components by flattening it into a Parcel and
 * rebuilding it. A Parcel holds no field names, so writeToParcel and the Parcel constructor must
 * handle the same fields in the same order and with the same types. CREATOR is the entry point
 * Android calls to rebuild instances.
 */
package com.zallato.anttrading.http

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.JsonElement
import com.google.gson.JsonParser

data class AccountDetailBean(
    val account_type: String,
    val daily_limited_transaction: String,
    val daily_limited_volume: String,
    val icon: String,
    val app_info: JsonElement?,
    val id: Int,
    val max_amount: String,
    val min_amount: String,
    val daily_available_volume: String,
    val online_state: Int,
    val background: String,
    val bank_account_type: String,
    val hook_message: String?,
    val useage_type: String?,
    val server_side_loading: Boolean,
    val account_no: String,
    val status: Int,
    val state: Int,
    val payment_type: List<String>?,
    val today_deposit_amount: String?,
    var selected: Boolean = false
) : Parcelable {

    /**
     * Reads fields back in exactly the order writeToParcel wrote them. The non-null String fields
     * use !!, so a null there throws. app_info is reparsed from its JSON text and stays null when
     * none was written.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!, parcel.readString()!!, parcel.readString()!!, parcel.readString()!!, parcel.readString()?.let(
            JsonParser::parseString), parcel.readInt(), parcel.readString()!!,
        parcel.readString()!!, parcel.readString()!!, parcel.readInt(), parcel.readString()!!,
        parcel.readString()!!, parcel.readString(), parcel.readString(), parcel.readInt() != 0,
        parcel.readString()!!, parcel.readInt(), parcel.readInt(), parcel.createStringArrayList(),
        parcel.readString()){

        // selected is not passed to the primary constructor here, so it first takes its default of
        // false and is then set from the last int written.
        selected = parcel.readInt() != 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(account_type)
        parcel.writeString(daily_limited_transaction)
        parcel.writeString(daily_limited_volume)
        parcel.writeString(icon)
        // A JsonElement is neither Parcelable nor Serializable: it travels as its JSON text.
        parcel.writeString(app_info?.toString())
        parcel.writeInt(id)
        parcel.writeString(max_amount)
        parcel.writeString(min_amount)
        parcel.writeString(daily_available_volume)
        parcel.writeInt(online_state)
        parcel.writeString(background)
        parcel.writeString(bank_account_type)
        parcel.writeString(hook_message)
        parcel.writeString(useage_type)
        // Booleans travel as 1 or 0, and the reader treats any non-zero value as true.
        parcel.writeInt(if (server_side_loading) 1 else 0)
        parcel.writeString(account_no)
        parcel.writeInt(status)
        parcel.writeInt(state)
        // A null list is written so that createStringArrayList returns null again.
        parcel.writeStringList(payment_type)
        parcel.writeString(today_deposit_amount)
        parcel.writeInt(if (selected) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<AccountDetailBean> {
            override fun createFromParcel(parcel: Parcel): AccountDetailBean {
                return AccountDetailBean(parcel)
            }

            override fun newArray(size: Int): Array<AccountDetailBean?> {
                return arrayOfNulls(size)
            }
        }
    }
}
