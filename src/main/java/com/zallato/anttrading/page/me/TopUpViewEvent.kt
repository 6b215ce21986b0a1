/*
 * Closed sealed set of top-up outcomes; objects signal a result alone, while data classes carry an
 * order detail or a message.
 */
package com.zallato.anttrading.page.me

import com.zallato.anttrading.http.BuyUsdtOrderDetail

sealed class TopUpViewEvent {
    object Successful : TopUpViewEvent()

    data class CreateBuyUSDTOrderSuccess(val detail: BuyUsdtOrderDetail) : TopUpViewEvent()

    object BuyUSDTRate : TopUpViewEvent()

    object ResetWalletSuccess : TopUpViewEvent()

    object GetRechargeTypeSuccess : TopUpViewEvent()

    /**
     * Message text is carried as given, with no format enforced.
     */
    data class ErrorMessage(val message: String) : TopUpViewEvent()

    object CancelUSDTOrderSuccess : TopUpViewEvent()

    /**
     * Carries the same detail type as `CreateBuyUSDTOrderSuccess`, so both can fill
     * `PaymentDetailsViewState`.
     */
    data class QueryBuyUSDTOrderStatus(val detail: BuyUsdtOrderDetail) : TopUpViewEvent()



}
