/*
 * Checks three things under Robolectric. Parcelable beans must read back equal to what they wrote.
 * View states must build their defaults from values kept by DataStoreTools. ApiException.build
 * must map throwables to the codes and messages the screens compare against.
 */
package com.zallato.anttrading.http

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.JsonParser
import com.zallato.anttrading.page.buy.BuyViewState
import com.zallato.anttrading.page.login.LoginViewState
import com.zallato.anttrading.page.sale.SellViewState
import com.zallato.anttrading.utils.DataStoreTools
import java.io.IOException
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StoredValuesTest {

    /**
     * Writes value, then rewinds the parcel to position zero so the creator reads from the start.
     * The parcel is recycled once the copy is made. assertEquals then compares using the beans'
     * own equals.
     */
    private fun <T : Parcelable> roundTrip(value: T, creator: Parcelable.Creator<T>): T {
        val parcel = Parcel.obtain()
        value.writeToParcel(parcel, 0)
        parcel.setDataPosition(0)
        return creator.createFromParcel(parcel).also { parcel.recycle() }
    }

    @Test
    fun beansSurviveAParcelRoundTrip() {
        val detail = AccountDetailBean(
            "phonepe", "10", "5000", "", JsonParser.parseString("{\"account_no\":\"1\"}"), 7, "900", "100", "5000", 1, "",
            "saving", null, null, true, "601", 1, 0, null, null, selected = true
        )
        assertEquals(detail, roundTrip(detail, AccountDetailBean.CREATOR))
        val register = RegisterBean("a@b.co", "0")
        assertEquals(register, roundTrip(register, RegisterBean.CREATOR))
        // The first order leaves its first field and two later fields null and passes a thirteenth
        // argument. The second fills those fields and omits the last argument.
        for (order in listOf(
            SaleOrdersItem(null, 1L, 2, "10", "S1", 30, "601", "upi", "10", "83.5", null, null, 4),
            SaleOrdersItem("U1", 1L, 2, "10", "S1", 30, "601", "upi", "10", "83.5", 5L, 6L)
        )) assertEquals(order, roundTrip(order, SaleOrdersItem.CREATOR))
        val user = UserInfo(1, true, listOf(3, 7), 2, emptyList(), "a@b.co", "", "a", "", "t", 0, "a@b.co")
        assertEquals(user, roundTrip(user, UserInfo.CREATOR))
    }

    @Test
    fun statesTakeTheirDefaultsFromStoredValues() {
        // Values are stored before the states are built, because each state reads them when it is
        // constructed.
        DataStoreTools.putData("buy_on_off_status", 1)
        DataStoreTools.putData("sale_on_off_status", 2)
        DataStoreTools.putData("login_account", "a@b.co")
        DataStoreTools.putData("login_password", "pw")
        DataStoreTools.putData("remember_password", true)
        assertEquals(1, BuyViewState().status)
        assertEquals(2, SellViewState().status)
        // A LoginViewState built with no arguments must equal one given the stored account,
        // password and remember flag.
        assertEquals(LoginViewState(account = "a@b.co", password = "pw", isRememberPassword = true), LoginViewState())
    }

    @Test
    fun failuresBecomeTheCodesTheScreensCheck() {
        // A Throwable with message 401 maps to TOKEN_INVALID, and an IOException maps to
        // NETWORK_ERROR. An ApiException passes through build unchanged. An exception of no mapped
        // kind reads Unknown error.
        assertEquals(ApiException.ERROR.TOKEN_INVALID, ApiException.build(Throwable("401")).code)
        assertEquals(ApiException.ERROR.NETWORK_ERROR, ApiException.build(IOException()).getCode())
        val own = ApiException(HttpCode.ERR_LOOP_ACCOUNT_STATE, "Connecting")
        assertEquals(own, ApiException.build(own))
        assertEquals("Unknown error", ApiException.build(IllegalStateException()).getDisplayMessage())
    }
}
